// Stand-in for Groupie (com.xwray:groupie, not served by Maven Central): only the members this project calls.
package com.xwray.groupie

import android.view.View

/**
 * One row of a [GroupieAdapter]. The adapter inflates [getLayout] for each new view type, wraps
 * the view with [createViewHolder] and binds it with [bind].
 */
abstract class Item<VH : GroupieViewHolder> : Group {

    abstract fun getLayout(): Int

    /**
     * Rows with the same view type share view holders.
     */
    open fun getViewType(): Int = getLayout()

    abstract fun createViewHolder(itemView: View): VH

    abstract fun bind(viewHolder: VH, position: Int)

    /**
     * True when [other] stands for the same row, so a diff updates this row instead of replacing
     * it. Without an override only the same instance matches.
     */
    open fun isSameAs(other: Item<*>): Boolean = this === other

    /**
     * True when [other] would show exactly what this row shows, so the row is not bound again.
     */
    open fun hasSameContentAs(other: Item<*>): Boolean = this == other

    @Suppress("UNCHECKED_CAST")
    internal fun bindHolder(holder: GroupieViewHolder, position: Int) {
        holder.item = this
        bind(holder as VH, position)
    }
}
