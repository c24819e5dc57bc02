package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction

internal object CreatePickupWorkflowBackDeclinedUpdate : (WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) -> Unit {
  override fun invoke(updater: WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) {
    // Only hides the discard prompt. Entered returns and form fields stay as they were.
    updater.state = updater.state.copy(
        isConfirmingBack = false
    )
  }
}
