package com.draretor.driver.common.jvm.root.login

import com.squareup.workflow1.WorkflowAction
import com.draretor.driver.common.jvm.data.domain.model.config.Config
import kotlin.Result

private class RenderLoginFinished(private val step: LoginState.Step) : (Result<Config>) -> WorkflowAction<LoginProps, LoginState, LoginOutput> {
    /**
     * The step must be LoggingIn when this runs, or the cast throws ClassCastException.
     */
    override operator fun invoke(result: Result<Config>) =
        LoginAction.LoginFinished(result, (step as LoginState.Step.LoggingIn).force)
}
