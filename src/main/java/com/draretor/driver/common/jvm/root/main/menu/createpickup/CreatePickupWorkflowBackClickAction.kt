package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.squareup.workflow1.StatefulWorkflow

internal class CreatePickupWorkflowBackClickAction(
    private val context: (StatefulWorkflow<CreatePickupProps, CreatePickupState, CreatePickupOutput, ModalContainer<ToolbarContainerScreen<CreatePickupScreen>>>.RenderContext),
    private val workflow: CreatePickupWorkflow) : () -> Unit {
  /**
   * Sends workflow.backClicked through the action sink, so the state change runs inside the
   * workflow's update cycle.
   */
  override fun invoke() =
      context.actionSink.send(workflow.backClicked)
}
