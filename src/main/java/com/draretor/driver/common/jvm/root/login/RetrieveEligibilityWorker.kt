package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.data.domain.model.config.Eligibility
import com.draretor.driver.common.jvm.data.network.model.EligibilityResponse
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import kotlinx.coroutines.flow.Flow

/**
 * Retrieves the driver's current eligibility: until when an eligible driver may drive, or when an
 * ineligible one becomes eligible again.
 */
class RetrieveEligibilityWorker(
    private val api: LoginApi
) : SuccessFailureWorker<Eligibility>() {

    override fun runSafely(): Flow<Eligibility> = coFlowOf {
        api.getEligibility().toEligibility()
    }

    class Factory(private val api: LoginApi) {
        fun create(): RetrieveEligibilityWorker = RetrieveEligibilityWorker(api)
    }
}

/**
 * Read the same way as the eligibility of the login response's driver. A response that lacks the
 * timestamps its case needs fails.
 */
private fun EligibilityResponse.toEligibility(): Eligibility =
    if (eligible && eligibleUntil != null) Eligibility.Eligible(eligibleUntil)
    else if (!eligible && restartTime != null && eligibleUntil != null)
        Eligibility.Ineligible(restartTime, eligibleUntil)
    else throw IllegalStateException("Eligibility response without its times: $this")
