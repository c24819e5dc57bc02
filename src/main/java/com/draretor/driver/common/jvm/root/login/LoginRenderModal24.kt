package com.draretor.driver.common.jvm.root.login

import com.squareup.workflow1.WorkflowAction

import com.draretor.driver.common.jvm.root.main.PullRouteWorker
import kotlin.Result

/**
 * Maps the route result, success or failure, into CheckForRouteFinished unchanged.
 */
private object LoginRenderModal24 : (Result<PullRouteWorker.Output>) -> WorkflowAction<LoginProps, LoginState, LoginOutput> {
    override fun invoke(it: Result<PullRouteWorker.Output>) = LoginAction.CheckForRouteFinished(it)
}
