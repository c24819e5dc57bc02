/*
 * Loads the vehicles of one client through StopApi as a single-call flow and maps each returned
 * entry to a Vehicle with its id, vehicle and last odometer. The nested Factory binds the api, so
 * callers pass only the client id.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.dvir

import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetStopVehiclesWorker(
    private val api: StopApi,
    private val clientId: Long
) : SuccessFailureWorker<List<Vehicle>>() {

    override fun runSafely(): Flow<List<Vehicle>> = coFlowOf {
        api.getStopVehicles(clientId)
    }.map { list ->
        list.map {
            Vehicle(
                it.id,
                it.vehicle,
                it.lastOdometer
            )
        }
    }

    /**
     * Workflow keeps an already running worker when this returns true, so rendering again with the
     * same clientId does not start a new fetch.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>) = otherWorker is GetStopVehiclesWorker
            && otherWorker.clientId == clientId

    class Factory(private val api: StopApi) {
        fun create(clientId: Long) = GetStopVehiclesWorker(
            api = api,
            clientId = clientId
        )
    }
}
