/*
 * State update that sets submissionState back to null and keeps every other field;
 * ModalCancelledUpdate and ModalDismissedUpdate in this package do the same.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction

private object ModalClosedUpdate :
    (WorkflowAction<CreatePickupProps, CreatePickupState, out CreatePickupOutput>.Updater) -> Unit {
    override fun invoke(
        eventHandler: WorkflowAction<CreatePickupProps, CreatePickupState, out CreatePickupOutput>.Updater,
    ) {
        with(eventHandler) {
            state = state.copy(submissionState = null)
        }
    }
}
