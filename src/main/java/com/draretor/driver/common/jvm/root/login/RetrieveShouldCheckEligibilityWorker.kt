package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import kotlinx.coroutines.flow.Flow

/**
 * Asks the site whether the driver's eligibility must be checked before logging in.
 */
class RetrieveShouldCheckEligibilityWorker(
    private val api: LoginApi
) : SuccessFailureWorker<Boolean>() {

    override fun runSafely(): Flow<Boolean> = coFlowOf {
        api.getShouldCheckEligibility().checkEligibility
    }

    class Factory(private val api: LoginApi) {
        fun create(): RetrieveShouldCheckEligibilityWorker = RetrieveShouldCheckEligibilityWorker(api)
    }
}
