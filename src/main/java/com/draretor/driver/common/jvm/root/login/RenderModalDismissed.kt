/*
 * Snackbar dismissal callback that sends ErrorCleared only when the user swiped the snackbar away.
 */
package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen
import com.squareup.workflow1.StatefulWorkflow

private class RenderModalDismissed(private val context: StatefulWorkflow<LoginProps, LoginState, LoginOutput, ModalContainer<Any>>.RenderContext) : (SnackbarScreen.DismissalReason) -> Unit {
    override operator fun invoke(reason: SnackbarScreen.DismissalReason) {
        // Any other dismissal reason sends no action, so the login error stays in state.
        if (reason == SnackbarScreen.DismissalReason.SWIPE) {
            context.sendAction(LoginAction.ErrorCleared)
        }
    }
}
