package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.data.network.model.LookupVehicleResponse
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

/**
 * Looks up the vehicle that carries the given Azuga OBD device.
 */
class LookupVehicleWorker(
    private val api: LoginApi,
    val azugaObd: String
) : SuccessFailureWorker<LookupVehicleResponse>() {

    override fun runSafely(): Flow<LookupVehicleResponse> = coFlowOf {
        api.lookupVehicle(azugaObd)
    }

    /**
     * A new OBD id starts a new lookup.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean =
        otherWorker is LookupVehicleWorker && otherWorker.azugaObd == azugaObd

    class Factory(private val api: LoginApi) {
        fun create(azugaObd: String): LookupVehicleWorker = LookupVehicleWorker(api, azugaObd)
    }
}
