/*
 * Binds one ReturnReason to a zero-argument callback that sends the workflow's
 * returnReasonSelected action through the render context's action sink.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.data.domain.model.config.ReturnReason
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.squareup.workflow1.StatefulWorkflow

private class ReturnReasonSelectedAction(
    private val context: StatefulWorkflow<CreatePickupProps, CreatePickupState, CreatePickupOutput, ModalContainer<ToolbarContainerScreen<CreatePickupScreen>>>.RenderContext,
    private val workflow: CreatePickupWorkflow,
    private val reason: ReturnReason,
) : () -> Unit {
    override fun invoke() {
        // Only the reason's id is forwarded, not the ReturnReason object itself.
        context.actionSink.send(workflow.returnReasonSelected(reason.id))
    }
}
