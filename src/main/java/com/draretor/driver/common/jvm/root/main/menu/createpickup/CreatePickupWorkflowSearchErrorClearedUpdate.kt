package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction

internal object CreatePickupWorkflowSearchErrorClearedUpdate : (WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) -> Unit {
  override fun invoke(updater: WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) {
    // Clears only error. Submission and the rest of the state are left unchanged.
    updater.state = updater.state.copy(
        searchError = null
    )
  }
}
