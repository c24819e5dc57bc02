/*
 * Wraps the LoginApi accept-disclaimer request as a worker whose flow emits that call's Unit
 * result. The nested factory holds the API, so each create call builds a new worker.
 */
package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import kotlinx.coroutines.flow.Flow

class AcceptDisclaimerWorker(
    private val api: LoginApi
) : SuccessFailureWorker<Unit>() {

    override fun runSafely(): Flow<Unit> = coFlowOf { api.acceptDisclaimer() }

    class Factory(private val api: LoginApi) {
        fun create(): AcceptDisclaimerWorker = AcceptDisclaimerWorker(api)
    }
}
