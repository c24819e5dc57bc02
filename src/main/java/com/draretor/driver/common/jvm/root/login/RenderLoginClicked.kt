/*
 * Click callback that sends a LoginClicked action, carrying the workflow's prefs, through the
 * captured render context.
 */
package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow

private class RenderLoginClicked(
    private val context: StatefulWorkflow<LoginProps, LoginState, LoginOutput, ModalContainer<Any>>.RenderContext,
    private val workflow: LoginWorkflow
) : () -> Unit {
    override fun invoke() {
        // prefs is read when the click happens, not when the callback is built.
        context.sendAction(LoginAction.LoginClicked(workflow.prefs))
    }
}
