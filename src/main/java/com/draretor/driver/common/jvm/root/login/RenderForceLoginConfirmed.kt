package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow

/**
 * Sends ForceLoginConfirmed on each call; it carries no data and checks no state first.
 */
private class RenderForceLoginConfirmed(private val context: StatefulWorkflow<LoginProps, LoginState, LoginOutput, ModalContainer<Any>>.RenderContext) : () -> Unit {
    override fun invoke() {
        context.sendAction(LoginAction.ForceLoginConfirmed)
    }
}
