package com.draretor.driver.common.jvm.root.login

import com.squareup.workflow1.WorkflowAction

import kotlin.Result

/**
 * Wraps the accept-disclaimer result, failures included, as AcceptDisclaimerFinished without
 * inspecting it.
 */
private object LoginRenderModal29 : (Result<Unit>) -> WorkflowAction<LoginProps, LoginState, LoginOutput> {
    override fun invoke(it: Result<Unit>) = LoginAction.AcceptDisclaimerFinished(it)
}
