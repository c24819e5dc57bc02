/*
 * Asks SelectVehicleApi whether a vehicle is available and emits the answer as a Boolean. A
 * VehicleAlreadyInUse error becomes false, and any other error is rethrown from the flow. The
 * Factory holds the api, so callers pass only the vehicle id.
 */
package com.draretor.driver.common.jvm.root.selectvehicle

import com.draretor.driver.common.jvm.data.network.VehicleAlreadyInUse
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

class GetVehicleAvailabilityWorker(
    private val api: SelectVehicleApi,
    val vehicleId: Long,
) : SuccessFailureWorker<Boolean>() {
    class Factory(
        private val api: SelectVehicleApi,
    ) {
        fun create(vehicleId: Long): GetVehicleAvailabilityWorker =
            GetVehicleAvailabilityWorker(api, vehicleId)
    }

    override fun runSafely(): Flow<Boolean> = coFlowOf {
        api.isVehicleAvailable(vehicleId).isAvailable
    }
        // A vehicle already in use is reported as unavailable rather than as a failure.
        .catch {
            if (it is VehicleAlreadyInUse) {
                emit(false)
            } else {
                throw it
            }
        }

    /**
     * Two workers for the same vehicle id count as the same work, so a repeated render does not
     * restart the availability check.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return (otherWorker is GetVehicleAvailabilityWorker) && (otherWorker.vehicleId == vehicleId)
    }
}
