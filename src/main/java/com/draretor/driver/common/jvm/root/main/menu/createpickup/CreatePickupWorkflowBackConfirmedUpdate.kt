package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction

internal object CreatePickupWorkflowBackConfirmedUpdate : (WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) -> Unit {
  override fun invoke(updater: WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) {
    // Emits Cancelled and leaves state untouched, so no entered return is submitted.
    updater.setOutput(CreatePickupOutput.Cancelled)
  }
}
