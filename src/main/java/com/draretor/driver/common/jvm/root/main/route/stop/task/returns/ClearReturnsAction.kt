/*
 * Resets the driver's entries on the active returns page and deselects the return reason, without
 * setting any output. The manual and search pages are rebuilt from scratch, while the
 * current-items page only loses its quantities. Comments and po are left as they are.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

internal object ClearReturnsAction :
    (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) -> Unit {
    override fun invoke(
        action: WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater,
    ) {
        with(action) {
            state = when (state.activePage) {
                // Location goes back to the task's current location instead of any location chosen
                // earlier.
                ReturnsPage.MANUAL -> state.copy(
                    manual = ReturnsState.Manual(
                        TextController(),
                        TextController(),
                        TextController(),
                        TextController(),
                        props.type.currentLocation,
                        null,
                        null,
                    )
                )
                // Search also drops its results, leaving an empty list and an empty quantity map.
                ReturnsPage.SEARCH -> state.copy(
                    search = ReturnsState.Search(
                        TextController(),
                        null,
                        TextController(),
                        null,
                        emptyList(),
                        mutableMapOf(),
                    )
                )
                ReturnsPage.CURRENT -> state.copy(current = state.current.copy(quantities = mutableMapOf()))
            }

            // No reason stays selected after a clear
            state = state.copy(selectedReturnReasonId = -1L)
        }
    }
}
