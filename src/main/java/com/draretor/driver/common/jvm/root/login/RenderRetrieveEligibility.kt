package com.draretor.driver.common.jvm.root.login

import com.squareup.workflow1.WorkflowAction
import kotlin.Result

private object RenderRetrieveEligibility : (Result<Boolean>) -> WorkflowAction<LoginProps, LoginState, LoginOutput> {
    /**
     * Wraps the Result unchanged, so a failure stays a failure in the action.
     */
    override operator fun invoke(result: Result<Boolean>) =
        LoginAction.RetrieveEligibilityFinished(result)
}
