/*
 * Zero-argument callback that sends LoginAction.LoginCancelled through its captured render context
 * every time it is invoked, with no other effect.
 */
package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow

private class RenderModalLoginCancelled15(private val context: StatefulWorkflow<LoginProps, LoginState, LoginOutput, ModalContainer<Any>>.RenderContext) : () -> Unit {
    override fun invoke() {
        context.sendAction(LoginAction.LoginCancelled)
    }
}
