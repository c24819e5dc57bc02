/*
 * Moves submissionState to Submitting and leaves the other fields as they are; the cancelled,
 * closed and dismissed updates in this package return it to null.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction

private object SubmittingStateUpdate :
    (WorkflowAction<CreatePickupProps, CreatePickupState, out CreatePickupOutput>.Updater) -> Unit {
    override fun invoke(
        eventHandler: WorkflowAction<CreatePickupProps, CreatePickupState, out CreatePickupOutput>.Updater,
    ) {
        with(eventHandler) {
            state = state.copy(
                submissionState = CreatePickupState.SubmissionState.Submitting,
            )
        }
    }
}
