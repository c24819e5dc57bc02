/*
 * Turns scanned text into the workflow's scanned action: the callback takes the string, builds the
 * action from it, and queues that action on the render context's action sink.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.squareup.workflow1.StatefulWorkflow

private class ModalScanHandler(
    private val context: StatefulWorkflow<CreatePickupProps, CreatePickupState, CreatePickupOutput, ModalContainer<ToolbarContainerScreen<CreatePickupScreen>>>.RenderContext,
    private val workflow: CreatePickupWorkflow,
) : (String) -> Unit {
    override fun invoke(it: String) {
        context.actionSink.send(workflow.scanned(it))
    }
}
