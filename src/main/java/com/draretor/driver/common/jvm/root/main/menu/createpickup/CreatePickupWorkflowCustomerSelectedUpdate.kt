package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

internal object CreatePickupWorkflowCustomerSelectedUpdate : (WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater,
    String) -> Unit {
  override fun invoke(
      updater: WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater,
      text: String
  ) {
    // Wraps the text in a new TextController rather than updating the existing one.
    updater.state = updater.state.copy(
        customer = TextController(text)
    )
  }
}
