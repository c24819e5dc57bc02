// Stand-in for Groupie (com.xwray:groupie, not served by Maven Central): only the members this project calls.
package com.xwray.groupie

/**
 * An item heading an [ExpandableGroup]; the group hands itself over when it is created.
 */
interface ExpandableItem {
    fun setExpandableGroup(onToggleListener: ExpandableGroup)
}
