// Stand-in for groupie-viewbinding (com.xwray:groupie-viewbinding, not served by Maven Central): only the members this project calls.
package com.xwray.groupie.viewbinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.Item

/**
 * An item bound through a view binding, made once per view holder by [initializeViewBinding].
 */
abstract class BindableItem<T : ViewBinding> : Item<BindingViewHolder<T>>() {

    abstract fun initializeViewBinding(view: View): T

    abstract fun bind(viewBinding: T, position: Int)

    override fun createViewHolder(itemView: View): BindingViewHolder<T> =
        BindingViewHolder(initializeViewBinding(itemView))

    final override fun bind(viewHolder: BindingViewHolder<T>, position: Int) {
        bind(viewHolder.binding, position)
    }
}
