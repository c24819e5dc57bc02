/*
 * State update that sets isLoading to true and changes nothing else; ModalResetUpdate and
 * ScannedTextUpdate are the updates here that set it back to false.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction

private object ShowLoadingUpdate :
    (WorkflowAction<CreatePickupProps, CreatePickupState, out CreatePickupOutput>.Updater) -> Unit {
    override fun invoke(
        eventHandler: WorkflowAction<CreatePickupProps, CreatePickupState, out CreatePickupOutput>.Updater,
    ) {
        with(eventHandler) {
            state = state.copy(isLoading = true)
        }
    }
}
