/*
 * Defines the closed set of events the route flow emits to its consumers, each variant carrying
 * only the data its handler needs, such as odometer readings, geofence flags, order ids or
 * computed tasks. Because the class is sealed, a `when` over RouteOutput can be exhaustive without
 * an else branch.
 */
package com.draretor.driver.common.jvm.root.main.route

import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import kotlinx.serialization.Serializable

@Serializable
sealed class RouteOutput {
    @Serializable
    data class StartRoute(
        val tasks: List<ComputedTask<*, *>>,
        val odometer: Long?,
        val geofenced: Boolean,
    ) : RouteOutput()
    @Serializable
    data class LogoutRequested(val odometer: Long?) : RouteOutput()
    object BuildRouteRequested : RouteOutput()
    /**
     * skipReasonId is always required, while description may be null.
     */
    data class RemoveOrdersRequested(val ids: List<Long>, val skipReasonId: Long, val description: String?) : RouteOutput()
    data class SplitPackagesRequested(val ids: List<Long>) : RouteOutput()
    @Serializable
    data class ArriveRequested(val odometer: Long?, val geofenced: Boolean) : RouteOutput()
    data class LocationPhotoTaken(val uri: String, val isPickup: Boolean) : RouteOutput()
    data class StopCompleted(
        val tasks: List<ComputedTask<*, *>>,
        val noteChanges: Map<Long, String>,
    ) : RouteOutput()
    data class ImmediatelyUploadTask(val task: ComputedTask<*, *>) : RouteOutput()
    data class DepartRequested(val geofenced: Boolean) : RouteOutput()
    object ReturnToTasksRequested : RouteOutput()
    object DvirRequested : RouteOutput()
    object ReportDelayRequested : RouteOutput()
    data class UnplannedStopTriggered(val durationMs: Long, val endedAtMs: Long) : RouteOutput()
    data class DealerSet(
        val dealerId: Long,
        val vehicles: List<Vehicle>,
        val lastVehicleId: Long?,
    ) : RouteOutput()
    data class VehicleSet(val vehicleId: Long, val odometer: Long?) : RouteOutput()
    object SyncRouteRequested : RouteOutput()
    object ReportExpenseRequested : RouteOutput()
    object StartBreakRequested : RouteOutput()
    object BreakEnded : RouteOutput()
    object SettingsClicked : RouteOutput()
}
