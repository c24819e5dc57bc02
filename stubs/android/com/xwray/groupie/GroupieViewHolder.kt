// Stand-in for Groupie (com.xwray:groupie, not served by Maven Central): only the members this project calls.
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class GroupieViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * The item this holder was last bound to.
     */
    lateinit var item: Item<*>
        internal set
}
