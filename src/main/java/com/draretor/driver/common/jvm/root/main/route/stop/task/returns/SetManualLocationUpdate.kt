/*
 * Stores a manually entered location in the manual section of the state, replacing only its
 * location and keeping the section's other fields.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction

/**
 * The location is fixed at construction and stored as given, even when empty.
 */
class SetManualLocationUpdate(
    private val location: String
) : (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) -> Unit {
    override fun invoke(updater: WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) {
        with(updater) {
            state = state.copy(
                manual = state.manual.copy(location = location),
            )
        }
    }
}
