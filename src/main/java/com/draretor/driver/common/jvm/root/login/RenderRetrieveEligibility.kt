/*
 * Turns an eligibility lookup Result, success or failure, into a RetrieveEligibilityFinished
 * action, so the login action handles both outcomes.
 */
package com.draretor.driver.common.jvm.root.login

import com.squareup.workflow1.WorkflowAction
import com.draretor.driver.common.jvm.data.domain.model.config.Eligibility
import kotlin.Result

private object RenderRetrieveEligibility : (Result<Eligibility>) -> WorkflowAction<LoginProps, LoginState, LoginOutput> {
    override operator fun invoke(result: Result<Eligibility>) =
        LoginAction.RetrieveEligibilityFinished(result)
}
