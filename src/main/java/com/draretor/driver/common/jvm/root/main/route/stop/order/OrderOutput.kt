/*
 * A closed set of outcomes an order can report: changed notes or invoice text, added or edited
 * items, output from an inline task paired with that task, and toggles for the tasks and details
 * sections.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.order

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskOutput

sealed interface OrderOutput {
    data class NotesChanged(val to: String) : OrderOutput
    data class ForwardInlineTaskOutput(val task: ComputedTask<*, *>, val output: InlineTaskOutput) : OrderOutput
    data class AddItem(val partNumber: String, val qty: Long, val manufacturer: String?) : OrderOutput
    data class EditItem(val orderId: Long, val itemId: Long, val updatedQty: Long) : OrderOutput
    data class InvoiceUpdated(val to: String) : OrderOutput

    /**
     * The toggles carry no data, so each is a single shared object instance.
     */
    object ToggleTasks : OrderOutput
    object ToggleDetails : OrderOutput
}
