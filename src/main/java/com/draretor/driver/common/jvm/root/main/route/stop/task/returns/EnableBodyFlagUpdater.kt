/*
 * Supplies the state step that starts camera scanning, run inside a WorkflowAction updater;
 * DisableFlagUpdater and ScannedTextUpdater are the steps shown here that set isCamScanning back
 * to false.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction

/**
 * Updater that only switches isCamScanning on; copy carries every other field of ReturnsState over
 * unchanged.
 */
data object EnableBodyFlagUpdater :
    (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) -> Unit {

    override fun invoke(
        action: WorkflowAction<
                TaskProps<ComputedTask.Type.Returns, Response.Returns>,
                ReturnsState,
                Response.Returns?>.Updater
    ) {
        // copy returns a new ReturnsState, and only assigning it to action.state lets the runtime
        // see the change.
        action.state = action.state.copy(isCamScanning = true)
    }

}
