package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction

internal class CreatePickupWorkflowRemoveReturnUpdate (private val item: CreatePickupState.EnteredReturn) : (WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) -> Unit {
  override fun invoke(updater: WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) {
    // List minus removes only the first element equal to item, so one of two identical entries
    // stays.
    updater.state = updater.state.copy(
        enteredReturns = updater.state.enteredReturns - item
    )
  }
}
