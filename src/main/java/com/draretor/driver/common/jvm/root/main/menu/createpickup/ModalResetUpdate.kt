/*
 * Sets isLoading to false and leaves submissionState untouched, so unlike the other modal updates
 * in this package it does not clear the submission.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction

private object ModalResetUpdate :
    (WorkflowAction<CreatePickupProps, CreatePickupState, out CreatePickupOutput>.Updater) -> Unit {
    override fun invoke(
        eventHandler: WorkflowAction<CreatePickupProps, CreatePickupState, out CreatePickupOutput>.Updater,
    ) {
        with(eventHandler) {
            state = state.copy(isLoading = false)
        }
    }
}
