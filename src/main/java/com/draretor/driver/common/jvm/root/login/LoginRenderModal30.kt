package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow

/**
 * Click handler that cancels login; every invocation sends LoginCancelled through the captured
 * render context.
 */
private class LoginRenderModal30(
    private val context: StatefulWorkflow<LoginProps, LoginState, LoginOutput, ModalContainer<Any>>.RenderContext
) : () -> Unit {
    override fun invoke() = context.sendAction(
        LoginAction.LoginCancelled
    )
}
