package com.draretor.driver.common.jvm.root.login

import com.squareup.workflow1.WorkflowAction

import kotlin.Result

/**
 * Maps the route result, success or failure, into CheckForRouteFinished unchanged.
 */
private object LoginRenderModal24 : (Result<Any?>) -> WorkflowAction<LoginProps, LoginState, LoginOutput> {
    override fun invoke(it: Result<Any?>) = LoginAction.CheckForRouteFinished(it)
}
