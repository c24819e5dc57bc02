package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction

internal class CreatePickupWorkflowCreateFinishedUpdate (private val result: Result<Unit>) : (WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) -> Unit {
  override fun invoke(updater: WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) {
    // Success ends the workflow with PickupCreated. Failure keeps the current state and stores the
    // error in submission.
    result.fold(
        onSuccess = {
          updater.setOutput(CreatePickupOutput.PickupCreated)
        },
        onFailure = { error ->
          updater.state = updater.state.copy(
              submissionState = CreatePickupState.SubmissionState.Error(error)
          )
        }
    )
  }
}
