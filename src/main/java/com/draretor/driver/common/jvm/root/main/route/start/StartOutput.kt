/*
 * Lists the events that the start step reports to its parent: route start requests with their
 * tasks and geofence flag, a chosen vehicle, DVIR, and requests passed on from stops.
 */
package com.draretor.driver.common.jvm.root.main.route.start

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask

sealed class StartOutput {
    data class StartRouteRequested(
        val tasks: List<ComputedTask<*, *>>,
        val geofenced: Boolean,
    ) : StartOutput()

    /**
     * odometer may be null; it is copied unchanged from the selector's VehicleSelected.
     */
    data class VehicleSet(val vehicleId: Long, val odometer: Long?) : StartOutput()
    object DvirClicked : StartOutput()
    object SyncRouteRequested : StartOutput()
    data class ImmediatelyUploadTask(val task: ComputedTask<*, *>) : StartOutput()
    data class SplitPackagesRequested(val ids: List<Long>) : StartOutput()
}
