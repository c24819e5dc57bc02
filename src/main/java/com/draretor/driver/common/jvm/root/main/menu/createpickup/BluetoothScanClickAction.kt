/*
 * Wraps the workflow's onBluetoothScanClicked action as a zero-argument callback bound to one
 * render context.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.squareup.workflow1.StatefulWorkflow

private class BluetoothScanClickAction(
    private val context: StatefulWorkflow<CreatePickupProps, CreatePickupState, CreatePickupOutput, ModalContainer<ToolbarContainerScreen<CreatePickupScreen>>>.RenderContext,
    private val workflow: CreatePickupWorkflow
) : () -> Unit {
    override fun invoke() {
        // Uses the project's sendAction helper instead of calling actionSink.send directly, as the
        // other callbacks in this package do.
        context.sendAction(workflow.onBluetoothScanClicked)
    }
}
