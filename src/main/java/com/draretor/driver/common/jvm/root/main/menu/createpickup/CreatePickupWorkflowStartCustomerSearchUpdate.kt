package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction

internal object CreatePickupWorkflowStartCustomerSearchUpdate : (WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) -> Unit {
  override fun invoke(updater: WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) {
    // Marks the search as in progress, replacing any Waiting, Success or Error value.
    updater.state = updater.state.copy(
        customerSearch = CreatePickupState.CustomerSearch.Searching
    )
  }
}
