package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow

/**
 * Click handler for accepting the disclaimer; every invocation sends DisclaimerAccepted through
 * the captured context.
 */
private class LoginRenderModal26(
    private val context: StatefulWorkflow<LoginProps, LoginState, LoginOutput, ModalContainer<Any>>.RenderContext
) : () -> Unit {
    override fun invoke() = context.sendAction(
        LoginAction.DisclaimerAccepted
    )
}
