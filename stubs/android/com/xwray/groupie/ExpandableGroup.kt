// Stand-in for Groupie (com.xwray:groupie, not served by Maven Central): only the members this project calls.
package com.xwray.groupie

/**
 * Shows [expandableItem] always, and the added children after it only while [isExpanded].
 */
class ExpandableGroup(private val expandableItem: Group) : Group {

    private val children = mutableListOf<Group>()

    /**
     * Set by the adapter showing this group, and called whenever the rows shown change.
     */
    internal var onVisibleItemsChanged: (() -> Unit)? = null

    var isExpanded: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            onVisibleItemsChanged?.invoke()
        }

    init {
        (expandableItem as? ExpandableItem)?.setExpandableGroup(this)
    }

    fun addAll(groups: Collection<Group>) {
        children.addAll(groups)
        if (isExpanded) onVisibleItemsChanged?.invoke()
    }

    internal fun visibleItems(): List<Item<*>> =
        expandableItem.flatItems() + if (isExpanded) children.flatMap { it.flatItems() } else emptyList()

    /**
     * This group and every expandable group nested in it, shown or not.
     */
    internal fun expandableGroups(): List<ExpandableGroup> =
        listOf(this) + (listOf(expandableItem) + children)
            .filterIsInstance<ExpandableGroup>()
            .flatMap { it.expandableGroups() }
}
