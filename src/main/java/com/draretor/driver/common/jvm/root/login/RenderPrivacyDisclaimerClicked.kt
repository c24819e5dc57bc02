/*
 * Zero-argument callback that sends LoginAction.PrivacyDisclaimerClicked through the captured
 * render context each time the disclaimer is clicked.
 */
package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow

private class RenderPrivacyDisclaimerClicked(private val context: StatefulWorkflow<LoginProps, LoginState, LoginOutput, ModalContainer<Any>>.RenderContext) : () -> Unit {
    override fun invoke() {
        context.sendAction(LoginAction.PrivacyDisclaimerClicked)
    }
}
