// Stand-in for Groupie (com.xwray:groupie, not served by Maven Central): only the members this project calls.
package com.xwray.groupie

/**
 * Anything a [GroupieAdapter] can show: a single [Item] or an [ExpandableGroup] of them.
 */
interface Group

/**
 * The rows this group shows right now, in adapter order.
 */
internal fun Group.flatItems(): List<Item<*>> = when (this) {
    is Item<*> -> listOf(this)
    is ExpandableGroup -> visibleItems()
    else -> throw IllegalArgumentException("Unsupported group type: ${javaClass.name}")
}
