/*
 * Toggles Bluetooth scanning on the returns task, and whenever scanning turns on, manual entry
 * starts over with empty text fields and the task's current location.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

internal object OnBluetoothScanClickedAction :
    (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) -> Unit {
    override fun invoke(
        action: WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater,
    ) {
        with(action) {
            state = state.copy(isBluetoothScanning = !state.isBluetoothScanning)

            // Reads the value just toggled, so the reset runs only when scanning switches from off
            // to on, and turning it off keeps whatever the manual fields hold.
            if (state.isBluetoothScanning) {
                state = state.copy(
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
            }
        }
    }
}
