/*
 * Runs the save-vehicle API call as a workflow worker; the Factory holds the API, so callers pass
 * only the vehicle and odometer.
 */
package com.draretor.driver.common.jvm.root.selectvehicle

import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

class SetVehicleWorker(
    private val api: SelectVehicleApi,
    val vehicleId: Long,
    val odometer: Long?,
) : SuccessFailureWorker<Unit>() {

    override fun runSafely(): Flow<Unit> = coFlowOf {
        api.setVehicle(vehicleId, odometer)
    }

    /**
     * The same vehicle id counts as the same work even if the odometer differs, so the running
     * call is kept, not restarted.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean = otherWorker is SetVehicleWorker && otherWorker.vehicleId == vehicleId

    class Factory(private val api: SelectVehicleApi) {
        fun create(vehicleId: Long, odometer: Long?) = SetVehicleWorker(api, vehicleId, odometer)
    }
}
