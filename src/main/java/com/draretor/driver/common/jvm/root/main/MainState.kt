/*
 * Holds the driver app's main screen state as a serializable snapshot and derives a locally
 * adjusted route from it. The server manifest is replayed against queued actions that the server
 * has not yet reflected, together with the local change, to give the lazy manifest. The break
 * start, latest location and orders needing item loads are derived the same way from config and
 * the queues. The lazy values are computed once per instance, so a change only shows in them
 * through a new instance, for example via copy.
 */
package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.common.jvm.data.domain.model.Queued
import com.draretor.driver.common.jvm.data.domain.model.UploadQueue
import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.data.domain.model.config.Eligibility
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest
import com.draretor.driver.common.jvm.data.domain.model.route.Stop
import com.draretor.driver.common.jvm.data.domain.model.route.forStop
import com.draretor.driver.common.jvm.data.network.model.TrackingOnlyStop
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.menu.MenuState
import com.draretor.driver.common.jvm.util.RouteUtil
import kotlinx.serialization.Serializable

@Serializable
data class MainState(
    val serverManifest: Manifest?,
    val serverManifestTimestamp: Long?,
    val config: Config,
    val actionsQueue: UploadQueue,
    val tasksQueued: List<Queued<RoutePush>>,
    val locationsQueue: UploadQueue,
    val foregroundPush: RoutePush?,
    val pullStatus: PullStatus?,
    val syncError: LocalizedString?,
    val localChange: LocalChange?,
    val menuState: List<MenuState>,
    val pullMessagesTrigger: Boolean,
    val isManuallyLoggingOut: Boolean,
    val trackingOnlyStop: TrackingOnlyStop?,
    val success: LocalizedString?
) {
    @Serializable
    sealed class PullStatus {

        @Serializable
        data class Pulling(
            val shouldShowModal: Boolean,
            val shouldNotifyOfChanges: Boolean,
            val syncRouteRequested: Boolean = false
        ) : PullStatus()

        @Serializable
        object ViewRouteChanges : PullStatus()
    }

    // -----------------------------

    val manifest by lazy {
        // Gives null when there is no server manifest. Otherwise the server manifest is rebuilt
        // with the effects of unreflected uploads applied on top.
        serverManifest?.let { serverManifest ->
            // Uploads still pending, or uploaded after the server manifest was produced
            val uploadsSinceTimestamp = actionsQueue.queue
                .filter {
                    // An Uploaded entry counts only if it succeeded strictly after the manifest
                    // timestamp. For example, one that succeeded at 1000 is ignored when the
                    // timestamp is 1000.
                    it.status is Queued.Status.Uploading || it.status is Queued.Status.FailedNetworkError ||
                            (it.status is Queued.Status.Uploaded && (it.status as Queued.Status.Uploaded).succeededAtMs > serverManifestTimestamp!!)
                }
                .map { it.upload }
            // These removed order ids are filtered out of the order list and out of each kept
            // stop's pickup and delivery ids below.
            val deletedOrderIds = uploadsSinceTimestamp.filterIsInstance<RoutePush.RemoveOrdersFromManifest>()
                .flatMap { it.orderIds }
            // The latest SelectNextStop or SkipStop push decides the stop order. For example, a
            // skip at 2000 wins over a select at 1500.
            val routeStop =
                uploadsSinceTimestamp.filter { it is RoutePush.SelectNextStop || it is RoutePush.SkipStop }
                    .maxByOrNull {
                        when (it) {
                            is RoutePush.SelectNextStop -> it.timestampMs
                            is RoutePush.SkipStop -> it.timestampMs!!
                            else -> 0L
                        }
                    }
            // Uses the server's stop order when no such push is queued.
            val stopOrder = when (routeStop) {
                is RoutePush.SelectNextStop -> routeStop.newOrderedStopIds
                is RoutePush.SkipStop -> routeStop.newOrderedStopIds
                else -> null
            } ?: serverManifest.stops.map { it.id }
            // Stops with a RemoveStop push are dropped before any status is worked out.
            val removedStops = uploadsSinceTimestamp.filterIsInstance<RoutePush.RemoveStop>()
                .map { it.stopId }
            serverManifest.copy(
                orders = serverManifest.orders.filter { it.id !in deletedOrderIds },
                stops = serverManifest.stops.filter { it.id !in removedStops }
                    .map { stop ->
                        val arrivePushForStop =
                            uploadsSinceTimestamp.filterIsInstance<RoutePush.Arrive>()
                                .firstOrNull { it.atStopId == stop.id }
                        // The first matching branch wins. A local return to this stop, or
                        // pseudo-arrival at the route end, therefore overrides departure and
                        // completion.
                        stop.copy(
                            status = when {
                                // Arrived
                                localChange is LocalChange.ReturnedToStop && localChange.stopId == stop.id ->
                                    Stop.Status.Arrived
                                // The next branch marks the route start as Departed once any
                                // StartRoute push is queued.
                                stop.isRouteEnd() && localChange is LocalChange.PseudoArrivedAtFinish -> Stop.Status.Arrived

                                // Departed from the start of the route
                                uploadsSinceTimestamp.any { it is RoutePush.StartRoute } && stop.isRouteStart() -> Stop.Status.Departed
                                // Departed from specific stop
                                uploadsSinceTimestamp.any { it is RoutePush.Depart && it.fromStopId == stop.id } -> Stop.Status.Departed
                                // Stops with deliveries & pickups completed locally
                                ( stop.hasPickups || stop.hasDeliveries )&& ( stop.pickupsCompleted(uploadsSinceTimestamp) && stop.deliveriesCompleted(uploadsSinceTimestamp) )->   Stop.Status.Completed

                                // Only stops whose current status is Arrived or Unarrived are
                                // revalidated against the uploads. Any other status is kept
                                // unchanged.
                                listOf(
                                    Stop.Status.Arrived,
                                    Stop.Status.Unarrived
                                ).contains(stop.status) -> stop.validateArrivedStatus(
                                    uploadsSinceTimestamp
                                )
                                else -> stop.status
                            },
                            pickupIds = stop.pickupIds.filter { it !in deletedOrderIds },
                            deliveryIds = stop.deliveryIds.filter { it !in deletedOrderIds },
                            arrivedAtMs = arrivePushForStop?.timestampMs ?: stop.arrivedAtMs,
                            pickupLocationPhotoUrl = uploadsSinceTimestamp.filterIsInstance<RoutePush.UploadLocationPhoto>()
                                .firstOrNull { upload ->
                                    upload.isPickup && upload.customerId == stop.businessId
                                }?.photoUri
                                ?: stop.pickupLocationPhotoUrl,
                            deliveryLocationPhotoUrl = uploadsSinceTimestamp.filterIsInstance<RoutePush.UploadLocationPhoto>()
                                .firstOrNull { upload ->
                                    !upload.isPickup && upload.customerId == stop.businessId
                                }?.photoUri ?: stop.deliveryLocationPhotoUrl
                        )
                    }
                    .sortedBy { stop ->
                        stopOrder.indexOf(stop.id)
                    }
            )
                .takeIf {
                    // The adjusted manifest becomes null if no stops remain after removals.
                    it.stops.isNotEmpty()
                }
                ?.takeIf {
                    // It is also null once a FinishRoute push names the last stop of the reordered
                    // list.
                    !uploadsSinceTimestamp.filterIsInstance<RoutePush.FinishRoute>()
                        .any { push -> push.finalStopId == it.stops.last().id }
                }
                ?.takeIf {
                    // It is also null if an Unassign push targets this manifest.
                    !uploadsSinceTimestamp.filterIsInstance<RoutePush.Unassign>().any { push ->
                        push.manifestId == it.id
                    }
                }
        }
    }

    /**
     * A break start reported in the driver config takes precedence over any local value.
     */
    val breakStartedAtMs by lazy {
        config.driver.breakStartedAtMs ?: run {
            val uploadsSinceTimestamp = actionsQueue.queue
                .filter {
                    // With no manifest timestamp, every queued upload counts. Otherwise an
                    // uploaded one counts only if it succeeded after that timestamp.
                    it.status !is Queued.Status.Uploaded || serverManifestTimestamp.let { timestamp ->
                        timestamp == null || (it.status as Queued.Status.Uploaded).succeededAtMs > timestamp
                    }
                }
                .map { it.upload }
            // Only the first StartBreak among the counted uploads is used.
            val breakStartedMs = uploadsSinceTimestamp.filterIsInstance<RoutePush.StartBreak>()
                .firstOrNull()?.timestampMs
            // The local break start is dropped if a later EndBreak is still queued and not
            // uploaded. For example, a start at 100 and an end at 200 that is pending give null.
            breakStartedMs?.takeIf {
                actionsQueue.queue.none { queued ->
                    queued.status !is Queued.Status.Uploaded &&
                            queued.upload.let { upload ->
                                upload is RoutePush.EndBreak && upload.timestampMs > breakStartedMs
                            }
                }
            }
        }
    }

    /**
     * Takes the most recently queued location batch and returns its newest location by timestamp.
     * Gives null when the queue is empty.
     */
    val latestLocation: Location?
        get() = locationsQueue.queue.maxByOrNull { it.queuedAtMs }?.let { queued ->
            (queued.upload as RoutePush.LogLocations?)?.locations
                ?.maxByOrNull { it.location.timestampMs }
                ?.location
        }

    /**
     * Only an Ineligible status can make this true, and only when it is over one hour past. Every
     * other eligibility gives false.
     */
    val isIneligible: Boolean
        get() = (config.driver.eligibility as? Eligibility.Ineligible)?.isOverOneHourPast
            ?: false

    /**
     * Counts as inactive only when the driver is not active and there is also no server manifest.
     */
    val isInactive: Boolean
        get() = !config.driver.isActive && serverManifest == null

    /**
     * Built once when the state is constructed, listing location uploads, then actions, then
     * tasks.
     */
    val queuedUploads: List<Queued<RoutePush>> = locationsQueue.queue + actionsQueue.queue + tasksQueued

    val needsToLoadItemsFor: List<Long>?
        get() {
            // The current stop comes from the locally adjusted manifest, but orders are read from
            // the server manifest. An order needs loading when its item count differs from
            // numItems, for example 3 items against 5. The result is null when either manifest is
            // null.
            return manifest?.let { manifest ->
                serverManifest?.let { serverManifest ->
                    // orders of the current stop whose items are not all loaded yet
                    serverManifest.orders.forStop(RouteUtil.getCurrentStop(manifest))
                        .filter { order -> order.items.size != order.numItems }
                        .map { order -> order.id }
                }
            }
        }

} // end MainState
