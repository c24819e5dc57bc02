/*
 * Holds what the view needs to draw one order: display fields, expand flags, nested task and item
 * screens, and callbacks for toggles and invoice editing.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.order

import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsScreen
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskScreen
import com.draretor.driver.common.jvm.ui.OrderDetailsScreen
import com.squareup.workflow1.ui.TextController

data class OrderScreen(
	val id: Long,
	val title: String,
	val details: OrderDetailsScreen,
	val isPickup: Boolean,
	val isDetailsExpanded: Boolean,
	val isTasksExpanded: Boolean,
	val tasks: List<InlineTaskScreen>,
	val items: ItemsScreen,
	val notes: TextController,
	val onExpandDetailsToggled: () -> Unit,
	val onExpandTasksToggled: () -> Unit,
	val onEditInvoiceClicked: (() -> Unit)?,
) {
	/**
	 * Share of tasks marked COMPLETE: 2 of 4 gives 0.5, and an empty list gives 0/0f, which is
	 * NaN.
	 */
	val percentOfTasksCompleted: Float get() =
		tasks.filter { it.status == InlineTaskScreen.Status.COMPLETE }.size / tasks.size.toFloat()

	/**
	 * The same ratio, counting INCOMPLETE_REQUIRED tasks.
	 */
	val percentOfTasksRequiredAndIncomplete: Float get() =
		tasks.filter { it.status == InlineTaskScreen.Status.INCOMPLETE_REQUIRED }.size / tasks.size.toFloat()

}
