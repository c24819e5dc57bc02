/*
 * Wraps the workflow's add action as a zero-argument callback, so a rendered screen can call it
 * without holding the workflow or the render context.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.squareup.workflow1.StatefulWorkflow

private class AddPickupAction(
    private val context: StatefulWorkflow<CreatePickupProps, CreatePickupState, CreatePickupOutput, ModalContainer<ToolbarContainerScreen<CreatePickupScreen>>>.RenderContext,
    private val workflow: CreatePickupWorkflow,
) : () -> Unit {
    override fun invoke() {
        // The sink queues the action for the workflow runtime to apply.
        context.actionSink.send(workflow.add)
    }
}
