/*
 * Wraps a stop rendering as a list row that Groupie matches to earlier rows by stop id, and that
 * can head an ExpandableGroup whose expansion it takes from the rendering.
 */
package com.draretor.driver.common.android.summary

import com.draretor.driver.common.android.list.WorkflowViewStubItem
import com.draretor.driver.common.jvm.root.main.summary.SummaryScreen
import com.squareup.workflow1.ui.ViewEnvironment
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.Item

class StopSummaryItem(
    rendering: SummaryScreen.Stop,
    viewEnvironment: ViewEnvironment,
) : WorkflowViewStubItem<SummaryScreen.Stop>(rendering, viewEnvironment), ExpandableItem {

    override fun isSameAs(other: Item<*>): Boolean {
        return other is StopSummaryItem
                && other.rendering.id == this.rendering.id
    }

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        // Runs when this item is made a group's header, so a rebuilt list shows each stop open or
        // closed as the rendering says.
        onToggleListener.isExpanded = rendering.isExpanded
    }
}
