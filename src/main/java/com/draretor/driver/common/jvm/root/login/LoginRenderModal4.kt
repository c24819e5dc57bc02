package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.squareup.workflow1.StatefulWorkflow

private class LoginRenderModal4(
    private val context: StatefulWorkflow<LoginProps, LoginState, LoginOutput, ModalContainer<Any>>.RenderContext,
    private val workflow: LoginWorkflow
) : () -> Unit {
    /**
     * Reads workflow.prefs at click time rather than at construction; true is the positive privacy
     * response.
     */
    override fun invoke() = context.actionSink.send(
        LoginAction.PrivacyResponded(workflow.prefs, true)
    )
}
