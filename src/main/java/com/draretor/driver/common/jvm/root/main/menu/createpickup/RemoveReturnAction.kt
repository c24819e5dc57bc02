/*
 * Binds one EnteredReturn to a zero-argument callback that sends the workflow's removeReturn
 * action for that entry through the action sink, so each rendered entry carries its own remove
 * handler.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.squareup.workflow1.StatefulWorkflow

private class RemoveReturnAction(
    private val context: StatefulWorkflow<CreatePickupProps, CreatePickupState, CreatePickupOutput, ModalContainer<ToolbarContainerScreen<CreatePickupScreen>>>.RenderContext,
    private val workflow: CreatePickupWorkflow,
    private val enteredReturn: CreatePickupState.EnteredReturn,
) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(workflow.removeReturn(enteredReturn))
    }
}
