/*
 * SuccessFailureWorker whose flow, built with coFlowOf, calls LoginApi.lookupDriver with the
 * stored azugaId and yields the LookupDriverResponse.
 */
package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.data.network.model.LookupDriverResponse
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker

import kotlinx.coroutines.flow.Flow

class LookupDriverWorker(
    private val api: LoginApi,
    private val azugaId: String
) : SuccessFailureWorker<LookupDriverResponse>() {

    override fun runSafely(): Flow<LookupDriverResponse> = coFlowOf {
        api.lookupDriver(
            azugaId
        )
    }

    /**
     * Holds the shared LoginApi so callers pass only an azugaId; each create call builds a new
     * worker for that id.
     */
    class Factory(private val api: LoginApi) {
        fun create(azugaId: String) = LookupDriverWorker(
            azugaId = azugaId,
            api = api
        )
    }
}
