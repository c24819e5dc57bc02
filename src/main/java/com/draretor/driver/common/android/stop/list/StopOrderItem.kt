/*
 * Wraps an OrderScreen as an expandable Groupie row, keyed by order id, that heads an
 * ExpandableGroup whose open state follows the rendering.
 */
package com.draretor.driver.common.android.stop.list

import com.draretor.driver.common.android.list.WorkflowViewStubItem
import com.draretor.driver.common.jvm.root.main.route.stop.order.OrderScreen
import com.squareup.workflow1.ui.ViewEnvironment
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.Item

class StopOrderItem(
    rendering: OrderScreen,
    viewEnvironment: ViewEnvironment
) : WorkflowViewStubItem<OrderScreen>(rendering, viewEnvironment), ExpandableItem {

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        // Expansion is taken from the rendering's isTasksExpanded when the group adopts this item,
        // rather than being toggled locally.
        onToggleListener.isExpanded = rendering.isTasksExpanded
    }

    override fun isSameAs(other: Item<*>): Boolean =
        other is StopOrderItem && other.rendering.id == rendering.id
}
