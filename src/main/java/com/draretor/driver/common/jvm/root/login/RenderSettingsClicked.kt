/*
 * Zero-argument callback that sends LoginAction.SettingsClicked through the captured render
 * context each time settings is clicked.
 */
package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow

private class RenderSettingsClicked(private val context: StatefulWorkflow<LoginProps, LoginState, LoginOutput, ModalContainer<Any>>.RenderContext) : () -> Unit {
    override fun invoke() {
        context.sendAction(LoginAction.SettingsClicked)
    }
}
