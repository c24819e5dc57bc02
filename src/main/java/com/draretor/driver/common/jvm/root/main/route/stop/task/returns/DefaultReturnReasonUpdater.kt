package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction

data object DefaultReturnReasonUpdater :
    (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) -> Unit {

    override fun invoke(
        action: WorkflowAction<
                TaskProps<ComputedTask.Type.Returns, Response.Returns>,
                ReturnsState,
                Response.Returns?>.Updater
    ) {
        // Clears the chosen reason by resetting selectedReturnReasonId to -1L and comments to
        // null, so neither is left holding a stale value.
        action.state = action.state.copy(selectedReturnReasonId = -1L)
        action.state = action.state.copy(comments = null)
    }

}
