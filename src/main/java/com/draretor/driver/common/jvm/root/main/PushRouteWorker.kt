/*
 * Sends one queued route change, a RoutePush, to the server as a workflow Worker. runSafely wraps
 * a single suspend call in coFlowOf, and uploadRouteUpload picks the matching RouteApi call for
 * the push's subtype. Some pushes are reshaped first: a photo is read as base64, a task response
 * becomes JSON, the stop order is trimmed, and GPS points are rounded. Factory holds the shared
 * services, and create pairs them with the per-push preferences, driver pin and driver id.
 * doesSameWorkAs lets the workflow runtime treat workers carrying equal pushes as the same work.
 */
package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.data.domain.model.Preferences
import com.draretor.driver.common.jvm.data.network.model.GpsDto
import com.draretor.driver.common.jvm.data.network.model.SplitPackageRequest
import com.draretor.driver.common.jvm.data.network.model.SupportEmail
import com.draretor.driver.common.jvm.platform.DeviceInfo
import com.draretor.driver.common.jvm.platform.LocationUtil
import com.draretor.driver.common.jvm.platform.Translator
import com.draretor.driver.common.jvm.platform.UriHelper
import com.draretor.driver.common.jvm.root.main.menu.expense.ReportedExpense
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ResponseToJsonConverter
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import java.math.RoundingMode
import kotlinx.coroutines.flow.Flow

/**
 * As a data class, its equality compares every constructor value, but doesSameWorkAs below
 * compares only push.
 */
data class PushRouteWorker(
    private val api: RouteApi,
    private val uriHelper: UriHelper,
    private val responseJsonConverter: ResponseToJsonConverter,
    private val locationConverter: LocationUtil,
    private val deviceInfo: DeviceInfo,
    private val translator: Translator,
    private val preferences: Preferences,
    private val push: RoutePush,
    private val driverPin: String,
    private val driverId: Int?
) : SuccessFailureWorker<Unit>() {
    /**
     * Any exception thrown by an API call, by the photo read or by the support-email check leaves
     * this block, so the upload does not finish silently.
     */
    override fun runSafely(): Flow<Unit> = coFlowOf {
        push.uploadRouteUpload()
    }

    /**
     * Being an extension on RoutePush lets each branch read the subtype's properties without
     * qualification. Results returned by the API calls are ignored, except the support-email
     * response, which is checked.
     */
    private suspend fun RoutePush.uploadRouteUpload() {
        // Most branches only rename fields. CompleteOrders turns note keys into form-style names,
        // so {5 to "late"} is sent as "notes[5]" to "late". ReportExpense sends units, ppu and
        // odometer only when the type is Fuel, and null otherwise. SelectNextStop and SkipStop
        // both call reorderStops with the first and last ids dropped, so [10, 11, 12, 13] is sent
        // as "11,12". SelectNextStop sends null skip fields.
        when (this) {
            is RoutePush.SupportEmail -> {
                // The body and subject are passed with the two remaining fields set to null.
                val response = api.emailSupport(SupportEmail(body, subject, null, null))
                // success is nullable, so both false and a missing value count as failure.
                if (response.success != true) {
                    // The server's error text becomes the message, and that message may be null.
                    throw Exception(response.error)
                }
            }
            is RoutePush.RemoveOrdersFromManifest -> api.removeOrdersFromManifest(
                stopId = stopId,
                orderIds = orderIds,
                skipReasonId = skipReasonId,
                skipReasonDescription = description,
            )
            is RoutePush.SplitPackages -> api.splitPackagesToNewOrder(
                SplitPackageRequest(scan_ids = scanIds)
            )
            is RoutePush.UploadLocationPhoto -> {
                // The whole photo is read into memory as a base64 string before the request is
                // made.
                api.uploadLocationPhoto(
                    base64image = uriHelper.readAsBase64(uri = photoUri),
                    customerId = customerId,
                    isPickup = isPickup,
                    lat = lat,
                    lon = lon,
                )
                // Deletion runs only after the upload call returned without throwing, so the local
                // file is kept when the upload fails.
                if (preferences.immediatelyDeleteUploadedPics) {
                    uriHelper.delete(uri = photoUri)
                }
            }
            is RoutePush.UploadTaskResponse -> {
                // The order, stop-level flag and pickup flag all come from uniqueResponseId.
                val orderId = uniqueResponseId.orderId
                // The JSON is built once, before the endpoint is chosen, so both endpoints receive
                // the same payload.
                val responseJsonArray = responseJsonConverter.convert(
                    response = response,
                    origTaskTypeId = taskTypeId,
                    taskDescription = taskDescription,
                )
                // The two calls take identical arguments; only the endpoint differs. Location is
                // optional, so lat and lon may be sent as null.
                if (useSynchronousEndpoint) {
                    api.uploadTaskResponse(
                        orderId = orderId,
                        resultJson = responseJsonArray,
                        processed = false,
                        taskTypeId = taskTypeId,
                        isStopLevel = uniqueResponseId.isStopLevel,
                        isPickup = uniqueResponseId.isPickup,
                        taskDescription = translator.translate(taskDescription),
                        driverPin = driverPin,
                        lat = location?.lat,
                        lon = location?.lon,
                    )
                } else {
                    api.uploadTaskResponseAsync(
                        orderId = orderId,
                        resultJson = responseJsonArray,
                        processed = false,
                        taskTypeId = taskTypeId,
                        isStopLevel = uniqueResponseId.isStopLevel,
                        isPickup = uniqueResponseId.isPickup,
                        taskDescription = translator.translate(taskDescription),
                        driverPin = driverPin,
                        lat = location?.lat,
                        lon = location?.lon,
                    )
                }
                if (response is Response.Photos) {
                    // Photo files are removed only for Photos responses, and only after either
                    // upload call has returned normally.
                    if (preferences.immediatelyDeleteUploadedPics) {
                        response.photos.forEach {
                            // Each photo's uri is deleted in list order. An exception from delete
                            // stops the remaining deletions and fails the worker even though the
                            // upload already went through.
                            uriHelper.delete(uri = it.uri)
                        }
                    }
                }
            }
            is RoutePush.StartRoute -> api.startRoute(
                timestampMs = timestampMs,
                vehicleId = vehicleId,
                odometer = odometer,
                lat = lat,
                lon = lon,
                geofenced = geofenced
            )
            is RoutePush.CompleteOrders -> api.completeOrders(
                orderIds = ids,
                noteChanges = noteChanges.entries.associate { "notes[${it.key}]" to it.value },
                isPickups = isPickups,
                timestampMs = timestampMs,
            )
            is RoutePush.UnplannedStop -> api.unplannedStop(
                manifestId = manifestId,
                clientId = clientId,
                lat = lat,
                lon = lon,
                durationMs = durationMs,
                timestampMs = timestampMs,
                isActive = false
            )
            is RoutePush.TrackingOnlyStopPush -> api.trackingOnlyStop(trackingOnlyStop)
            is RoutePush.Depart -> api.depart(
                stopId = fromStopId,
                lat = lat,
                lon = lon,
                geofenced = geofenced,
                timestampMs = timestampMs,
            )
            is RoutePush.Arrive -> api.arrive(
                stopId = atStopId,
                lat = lat,
                lon = lon,
                geofenced = geofenced,
                timestampMs = timestampMs,
            )
            is RoutePush.FinishRoute -> api.finishRoute(
                stopId = finalStopId,
                odometer = odometer,
                lat = lat,
                lon = lon,
                geofenced = geofenced,
                timestampMs = timestampMs,
            )
            is RoutePush.Delay -> api.reportDelay(
                stopId = stopId,
                reasonId = reasonId,
                comment = comment,
                minutes = minutes,
                timestampMs = timestampMs,
            )
            is RoutePush.StartBreak -> api.startBreak(
                stopId = stopId,
                manifestId = manifestId,
                isPaid = isPaid,
                timestampMs = timestampMs,
            )
            is RoutePush.EndBreak -> api.endBreak(
                stopId = stopId,
                manifestId = manifestId,
                timestampMs = timestampMs,
            )
            is RoutePush.ReportExpense -> api.reportExpense(
                expenseTypeId = expense.expenseId.toLong(),
                expenseAccountId = expense.expenseAccountId?.toLong(),
                total = expense.type.total,
                manifestId = manifestId,
                vehicleId = vehicleId,
                vehicleNumber = null,
                // fuel details are only sent for fuel expenses
                units = (expense.type as? ReportedExpense.Type.Fuel)?.numUnits,
                ppu = (expense.type as? ReportedExpense.Type.Fuel)?.ppu,
                odometer = (expense.type as? ReportedExpense.Type.Fuel)?.odometer,
                timestampMs = timestampMs,
            )
            is RoutePush.Unassign -> api.unassignRoute(manifestId = manifestId)
            is RoutePush.SelectNextStop -> api.reorderStops(
                manifestId = manifestId,
                currentStopId = currentStopId,
                // the first and last stop ids are left out of the new order
                newOrderedStopIdsWithoutStartAndFinish = newOrderedStopIds.drop(1).dropLast(1).joinToString(","),
                timestampMs = timestampMs,
                skipReasonId = null,
                skipComments = null,
            )
            is RoutePush.SkipStop -> api.reorderStops(
                manifestId = manifestId,
                currentStopId = currentStopId,
                newOrderedStopIdsWithoutStartAndFinish = newOrderedStopIds.drop(1).dropLast(1).joinToString(","),
                timestampMs = timestampMs,
                skipReasonId = skipReasonId,
                skipComments = skipComment,
            )
            is RoutePush.RemoveStop -> api.removeStop(
                stopId = stopId,
                skipReasonId = skipReasonId,
                skipComments = skipComment,
                timestampMs = timestampMs,
            )
            is RoutePush.LogLocations -> api.logLocation(
                body = locations.map {
                    // Coordinates go through toString before BigDecimal, so the decimal text is
                    // rounded rather than the binary double. RoundingMode.UP rounds away from zero
                    // at the fifth decimal: 12.345671 becomes 12.34568, and -87.123451 becomes
                    // -87.12346. driverId may be null, and the phone id is fetched again for each
                    // location.
                    GpsDto(
                        time_reported = it.location.timestampMs,
                        driver_id = driverId,
                        vehicle_id = it.vehicleId,
                        lon = it.location.let { it.lon.toString().toBigDecimal().setScale(5, RoundingMode.UP).toDouble() },
                        lat = it.location.let { it.lat.toString().toBigDecimal().setScale(5, RoundingMode.UP).toDouble() },
                        speed = it.location.speedMph?.toDouble(),
                        device_id = deviceInfo.getPhoneId(),
                        bearing = it.location.bearing?.toDouble(),
                        route_id = it.routeId,
                    )
                }
            )
            is RoutePush.RecordOdometer -> api.recordOdometer(stopId = stopId, odometer = odometer)
        }
    }

    /**
     * Only the push is compared. Two workers with equal pushes but different preferences, pin or
     * driver id count as the same work, so the runtime keeps the running worker instead of
     * starting the new one.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is PushRouteWorker && otherWorker.push == push
    }

    /**
     * The factory keeps the services that are the same for every upload, so callers supply only
     * the values that change per push.
     */
    class Factory(
        private val api: RouteApi,
        private val uriHelper: UriHelper,
        private val responseJsonConverter: ResponseToJsonConverter,
        private val locationConverter: LocationUtil,
        private val deviceInfo: DeviceInfo,
        private val translator: Translator,
    ) {
        /**
         * Arguments are passed by position and must stay in the constructor's order. driverPin and
         * driverId are both Strings or Ints only in part, so a reordering may still compile while
         * sending values to the wrong field.
         */
        fun create(
            push: RoutePush,
            preferences: Preferences,
            driverPin: String,
            driverId: Int?,
        ): PushRouteWorker = PushRouteWorker(
            api,
            uriHelper,
            responseJsonConverter,
            locationConverter,
            deviceInfo,
            translator,
            preferences,
            push,
            driverPin,
            driverId,
        )
    }
}
