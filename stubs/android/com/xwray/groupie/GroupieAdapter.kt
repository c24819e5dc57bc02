// Stand-in for Groupie (com.xwray:groupie, not served by Maven Central): only the members this project calls.
package com.xwray.groupie

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows a list of groups, flattened into rows. Expandable groups are followed, so expanding or
 * collapsing one inserts or removes its children in the adapter.
 */
open class GroupieAdapter : RecyclerView.Adapter<GroupieViewHolder>() {

    private var groups: List<Group> = emptyList()
    private var items: List<Item<*>> = emptyList()

    /**
     * The last item seen with each view type; its layout is inflated for new holders of that type.
     */
    private val itemsByViewType = HashMap<Int, Item<*>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val onGroupChanged: () -> Unit = { show(flatten(groups), byIdentity = true) }

    override fun getItemCount(): Int = items.size

    fun getItem(position: Int): Item<*> = items[position]

    fun getItem(holder: GroupieViewHolder): Item<*> = holder.item

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.getViewType().also { itemsByViewType[it] = item }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupieViewHolder {
        val item = itemsByViewType[viewType] ?: items.first { it.getViewType() == viewType }
        val itemView = LayoutInflater.from(parent.context).inflate(item.getLayout(), parent, false)
        return item.createViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GroupieViewHolder, position: Int) {
        items[position].bindHolder(holder, position)
    }

    fun updateAsync(newGroups: List<Group>) {
        update(newGroups.toList(), null)
    }

    fun updateAsync(newGroups: List<Group>, onAsyncUpdateListener: OnAsyncUpdateListener) {
        update(newGroups.toList(), onAsyncUpdateListener)
    }

    /**
     * Diffs on the calling thread when that is the main thread; from any other thread the whole
     * update is posted to the main thread. The listener runs after the adapter has been notified.
     */
    private fun update(newGroups: List<Group>, listener: OnAsyncUpdateListener?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { update(newGroups, listener) }
            return
        }
        groups.expandableGroups().forEach { it.onVisibleItemsChanged = null }
        groups = newGroups
        groups.expandableGroups().forEach { it.onVisibleItemsChanged = onGroupChanged }
        show(flatten(newGroups), byIdentity = false)
        listener?.onUpdateComplete()
    }

    /**
     * With [byIdentity] only the same instances match (a group was toggled); otherwise rows match
     * through [Item.isSameAs] and are rebound unless [Item.hasSameContentAs].
     */
    private fun show(newItems: List<Item<*>>, byIdentity: Boolean) {
        val oldItems = items
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldItems.size

            override fun getNewListSize(): Int = newItems.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = oldItems[oldItemPosition]
                val new = newItems[newItemPosition]
                return if (byIdentity) old === new
                else old.getViewType() == new.getViewType() && new.isSameAs(old)
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                byIdentity || newItems[newItemPosition].hasSameContentAs(oldItems[oldItemPosition])
        })
        items = newItems
        diff.dispatchUpdatesTo(this)
    }

    private fun flatten(groups: List<Group>): List<Item<*>> = groups.flatMap { it.flatItems() }

    private fun List<Group>.expandableGroups(): List<ExpandableGroup> =
        filterIsInstance<ExpandableGroup>().flatMap { it.expandableGroups() }
}
