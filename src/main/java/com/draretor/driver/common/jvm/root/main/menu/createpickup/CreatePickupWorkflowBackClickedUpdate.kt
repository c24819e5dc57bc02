package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction

internal object CreatePickupWorkflowBackClickedUpdate : (WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) -> Unit {
  override fun invoke(updater: WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) {
    // Asks to confirm discarding only when returns have been entered. With none, back cancels
    // straight away.
    if (updater.state.enteredReturns.isNotEmpty()) {
      updater.state = updater.state.copy(isConfirmingBack = true)
    } else {
      updater.setOutput(CreatePickupOutput.Cancelled)
    }
  }
}
