package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.squareup.workflow1.StatefulWorkflow

private class LoginRenderModal5(
    private val context: StatefulWorkflow<LoginProps, LoginState, LoginOutput, ModalContainer<Any>>.RenderContext,
    private val workflow: LoginWorkflow
) : () -> Unit {
    /**
     * Reads workflow.prefs at click time rather than at construction; false is the negative
     * privacy response.
     */
    override fun invoke() = context.actionSink.send(
        LoginAction.PrivacyResponded(workflow.prefs, false)
    )
}
