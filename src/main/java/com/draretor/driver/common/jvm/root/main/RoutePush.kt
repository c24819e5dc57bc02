package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.common.jvm.data.network.model.TrackingOnlyStop
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.menu.expense.ReportedExpense
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.UniqueResponseId
import kotlinx.serialization.Serializable

/**
 * A change made on the device that still has to reach the server. Each push is queued (see
 * Queued) and sent by PushRouteWorker; until the server confirms it, MainState applies it to the
 * downloaded manifest.
 */
@Serializable
sealed class RoutePush {
    @Serializable
    data class RemoveOrdersFromManifest(
        val orderIds: List<Long>,
        val stopId: Long,
        val skipReasonId: Long,
        val description: String,
    ) : RoutePush()

    @Serializable
    data class SplitPackages(val scanIds: List<Long>) : RoutePush()

    @Serializable
    data class UploadLocationPhoto(
        val customerId: Long,
        val isPickup: Boolean,
        val photoUri: String,
        val lat: Double?,
        val lon: Double?,
    ) : RoutePush()

    @Serializable
    data class UploadTaskResponse(
        val uniqueResponseId: UniqueResponseId,
        val response: Response,
        val taskTypeId: Long,
        val taskDescription: LocalizedString,
        val useSynchronousEndpoint: Boolean,
        val location: Location?,
    ) : RoutePush()

    @Serializable
    data class CompleteOrders(
        val ids: List<Long>,
        val noteChanges: Map<Long, String>,
        val isPickups: Boolean,
        val timestampMs: Long,
    ) : RoutePush()

    @Serializable
    data class StartRoute(
        val odometer: Long?,
        val vehicleId: Long?,
        val lat: Double?,
        val lon: Double?,
        val geofenced: Boolean,
        val timestampMs: Long,
    ) : RoutePush()

    @Serializable
    data class Depart(
        val fromStopId: Long,
        val lat: Double?,
        val lon: Double?,
        val geofenced: Boolean,
        val timestampMs: Long,
    ) : RoutePush()

    @Serializable
    data class Arrive(
        val atStopId: Long,
        val timestampMs: Long,
        val lat: Double?,
        val lon: Double?,
        val geofenced: Boolean,
    ) : RoutePush()

    @Serializable
    data class FinishRoute(
        val finalStopId: Long,
        val odometer: Long?,
        val lat: Double?,
        val lon: Double?,
        val geofenced: Boolean,
        val timestampMs: Long,
    ) : RoutePush()

    @Serializable
    data class Delay(
        val stopId: Long,
        val reasonId: Int,
        val minutes: Int,
        val comment: String,
        val timestampMs: Long,
    ) : RoutePush()

    @Serializable
    data class StartBreak(
        val isPaid: Boolean,
        val stopId: Long?,
        val manifestId: Long?,
        val timestampMs: Long,
    ) : RoutePush()

    @Serializable
    data class EndBreak(val stopId: Long?, val manifestId: Long?, val timestampMs: Long) : RoutePush()

    @Serializable
    data class ReportExpense(
        val manifestId: Long?,
        val vehicleId: Long?,
        val expense: ReportedExpense,
        val timestampMs: Long,
    ) : RoutePush()

    @Serializable
    data class Unassign(val manifestId: Long) : RoutePush()

    /** The stop order is the whole route, first and last stop included. */
    @Serializable
    data class SelectNextStop(
        val manifestId: Long,
        val currentStopId: Long,
        val newOrderedStopIds: List<Long>,
        val timestampMs: Long,
    ) : RoutePush()

    @Serializable
    data class SkipStop(
        val manifestId: Long,
        val currentStopId: Long,
        val newOrderedStopIds: List<Long>,
        val skipReasonId: Long?,
        val skipComment: String,
        val timestampMs: Long,
    ) : RoutePush()

    @Serializable
    data class RemoveStop(
        val stopId: Long,
        val skipReasonId: Long?,
        val skipComment: String,
        val timestampMs: Long,
    ) : RoutePush()

    /** One fix, with the route and vehicle it was recorded for; LogLocations sends them in bulk. */
    @Serializable
    data class LogLocation(val routeId: Long?, val vehicleId: Long?, val location: Location)

    @Serializable
    data class LogLocations(val locations: List<LogLocation>) : RoutePush()

    @Serializable
    data class SupportEmail(val body: String, val subject: String) : RoutePush()

    @Serializable
    data class RecordOdometer(val stopId: Long?, val odometer: Long) : RoutePush()

    @Serializable
    data class UnplannedStop(
        val manifestId: Long,
        val clientId: Long,
        val lat: Double?,
        val lon: Double?,
        val durationMs: Long,
        val timestampMs: Long,
    ) : RoutePush()

    @Serializable
    data class TrackingOnlyStopPush(val trackingOnlyStop: TrackingOnlyStop) : RoutePush()
}
