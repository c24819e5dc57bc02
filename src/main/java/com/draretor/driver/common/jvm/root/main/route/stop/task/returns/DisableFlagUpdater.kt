package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction

data object DisableFlagUpdater :
    (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) -> Unit {

    override fun invoke(
        action: WorkflowAction<
                TaskProps<ComputedTask.Type.Returns, Response.Returns>,
                ReturnsState,
                Response.Returns?>.Updater
    ) {
        // Switches isCamScanning off and leaves the rest of the state as is; ScannedTextUpdater also
        // clears this flag after every scan.
        action.state = action.state.copy(isCamScanning = false)
    }

}
