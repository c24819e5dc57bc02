/*
 * Wraps the Boolean Result of the should-check-eligibility lookup, success or failure, in
 * RetrieveShouldCheckEligibilityFinished.
 */
package com.draretor.driver.common.jvm.root.login

import com.squareup.workflow1.WorkflowAction
import kotlin.Result

private object RenderRetrieveShouldCheckEligibility : (Result<Boolean>) -> WorkflowAction<LoginProps, LoginState, LoginOutput> {
    override operator fun invoke(result: Result<Boolean>) =
        LoginAction.RetrieveShouldCheckEligibilityFinished(result)
}
