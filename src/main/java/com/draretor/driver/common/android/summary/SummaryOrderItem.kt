/*
 * Wraps one order rendering as a child row of a stop's expandable group; Groupie treats two rows
 * as the same item when both are orders with equal ids.
 */
package com.draretor.driver.common.android.summary

import com.draretor.driver.common.android.list.WorkflowViewStubItem
import com.draretor.driver.common.jvm.root.main.summary.SummaryScreen
import com.squareup.workflow1.ui.ViewEnvironment
import com.xwray.groupie.Item

class SummaryOrderItem(
    rendering: SummaryScreen.Order,
    viewEnvironment: ViewEnvironment,
) : WorkflowViewStubItem<SummaryScreen.Order>(rendering, viewEnvironment) {

    override fun isSameAs(other: Item<*>): Boolean {
        return other is SummaryOrderItem
                && other.rendering.id == this.rendering.id
    }
}
