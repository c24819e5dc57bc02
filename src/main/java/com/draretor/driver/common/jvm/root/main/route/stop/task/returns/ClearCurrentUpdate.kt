package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction

/**
 * Deselects the current item by nulling scrollingToId only; every other field of current, such as its
 * quantities, is kept as it was.
 */
object ClearCurrentUpdate : (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) -> Unit {
    override fun invoke(updater: WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) {
        with(updater) {
            state = state.copy(
                current = state.current.copy(
                    scrollingToId = null
                )
            )
        }
    }
}
