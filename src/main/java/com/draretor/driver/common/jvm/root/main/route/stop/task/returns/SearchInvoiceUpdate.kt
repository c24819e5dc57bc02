/*
 * Starts an invoice search by copying the invoice field's text into searchingFor and clearing any
 * earlier results.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction

object SearchInvoiceUpdate : (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) -> Unit {
    override fun invoke(updater: WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) {
        with(updater) {
            // Empty text leaves the state as it was, so a prior search and its results remain; for
            // the text "12345", searchingFor becomes "12345" and results becomes an empty list.
            if (state.search.invoice.textValue.isNotEmpty()) {
                state = state.copy(
                    search = state.search.copy(
                        searchingFor = state.search.invoice.textValue,
                        results = emptyList()
                    )
                )
            }
        }
    }
}
