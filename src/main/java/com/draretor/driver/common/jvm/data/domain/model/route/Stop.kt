/*
 * Models one route stop and derives which order tasks apply and what arrival status to show.
 * Completion and arrival checks compare a list of RoutePush values against this stop's ids and
 * timestamps. forStop narrows an order list to those named by a stop.
 */
package com.draretor.driver.common.jvm.data.domain.model.route

import com.draretor.driver.common.jvm.root.main.RoutePush
import kotlinx.serialization.Serializable

@Serializable
data class Stop(
    val id: Long,
    val businessId: Long,
    val businessName: String,
    val udid: String?,
    val isWarehouse: Boolean,
    val phoneNumber: String?,
    val address: String,
    val state: String?,
    val zip: String?,
    val zone: String?,
    val lat: Double,
    val lon: Double,
    val estimatedDriveTimeMs: Long,
    val customerNotes: String?,
    val defaultLoadType: String?,
    val priorityCode: String?,
    val deliveryLocationPhotoUrl: String?,
    val pickupLocationPhotoUrl: String?,
    val pickupIds: List<Long>,
    val deliveryIds: List<Long>,
    val signers: List<Signer>,
    val recipients: List<RecipientData>,
    val status: Status,
    val arrivedAtMs: Long?,
    val relativeRoutePosition: RelativeRoutePosition,
    val geofenceRadiusMeters: Double?,
    val pickupBoxCount: Long?,
    val deliveryBoxCount: Long?
)
{
    enum class RelativeRoutePosition { START, MIDDLE, END }

    val hasPickups get() = pickupIds.isNotEmpty()
    val hasDeliveries get() = deliveryIds.isNotEmpty()
    val hasOrders get() = hasPickups || hasDeliveries

    val isWarehouseEnd get() = isWarehouse && (relativeRoutePosition == RelativeRoutePosition.END)
    val isWarehouseStart get() = isWarehouse && (relativeRoutePosition == RelativeRoutePosition.START)

    /**
     * Warehouse stops at START or END never get these tasks. A MIDDLE warehouse or any
     * non-warehouse stop does when the matching id list is non-empty. For example, a warehouse at
     * END with deliveryIds=[5] gives false.
     */
    val includeDeliveryTasks get() = hasDeliveries && (relativeRoutePosition == RelativeRoutePosition.MIDDLE || !isWarehouse)
    val includePickupTasks get() = hasPickups && (relativeRoutePosition == RelativeRoutePosition.MIDDLE || !isWarehouse)

    fun getAddress(includeStateAndZip: Boolean): String {
        // Both state and zip must be non-null to be appended, giving for example "1 Main St, CA
        // 94000". Otherwise the bare address is returned even when requested.
        return if (includeStateAndZip && (state != null && zip != null)) "$address, $state $zip" else address
    }

    fun isUnarrived() = status == Status.Unarrived
    fun isRouteEnd() = relativeRoutePosition == RelativeRoutePosition.END
    fun isRouteStart() = relativeRoutePosition == RelativeRoutePosition.START
    fun isMidRoute() = relativeRoutePosition == RelativeRoutePosition.MIDDLE

    fun pickupsCompleted(uploadingPushes: List<RoutePush>): Boolean {
        // A stop with no pickups counts as done. Otherwise a CompleteOrders push must carry
        // exactly pickupIds, with the same elements in the same order; a subset does not match.
        if (!hasPickups) return true

        return uploadingPushes.filterIsInstance<RoutePush.CompleteOrders>().any { it.isPickups && (it.ids == pickupIds) }
    }

    fun deliveriesCompleted(uploadingPushes: List<RoutePush>): Boolean {
        // Same rule as pickupsCompleted, matched against non-pickup pushes and deliveryIds.
        if (!hasDeliveries) return true

        return uploadingPushes.filterIsInstance<RoutePush.CompleteOrders>().any { !it.isPickups && (it.ids == deliveryIds) }
    }

    // Arrived only while the latest arrival at this stop is newer than any later skip or next-stop selection
    private fun validateArrived(uploadingPushes: List<RoutePush>): Status {
        // A missing arrival defaults to 1, so with no pushes at all it beats the 0 defaults below
        // and gives Arrived. Skip and select pushes are not filtered by stop. An arrival at 100
        // followed by any skip at 150 gives Unarrived.
        val timestampMs = uploadingPushes.filterIsInstance<RoutePush.Arrive>().sortedBy { it.timestampMs }.
            lastOrNull { it.atStopId == id }?.timestampMs ?: 1
        val latestSkipStopTime = uploadingPushes.filterIsInstance<RoutePush.SkipStop>().sortedBy { it.timestampMs }.
            lastOrNull()?.timestampMs ?: 0
        val latestSelectNextStopTime = uploadingPushes.filterIsInstance<RoutePush.SelectNextStop>().sortedBy { it.timestampMs }.
            lastOrNull()?.timestampMs ?: 0

        return if (timestampMs > latestSkipStopTime && timestampMs > latestSelectNextStopTime) Status.Arrived else Status.Unarrived
    }

    fun validateArrivedStatus(uploadingPushes: List<RoutePush>): Status {
        // Completed and Departed pass through unchanged.
        return when (status) {
            Status.Completed -> status
            Status.Departed -> status
            Status.Unarrived -> {
                // Requiring a real Arrive push keeps validateArrived's default of 1 from promoting
                // an Unarrived stop.
                val arrivePush = uploadingPushes.filterIsInstance<RoutePush.Arrive>().sortedBy { it.timestampMs }.
                    lastOrNull { it.atStopId == id }
                if (arrivePush == null) Status.Unarrived
                else validateArrived(uploadingPushes)
            }
            // With no Arrive push for this stop, Arrived holds only while every skip and select
            // timestamp is below 1.
            Status.Arrived -> validateArrived(uploadingPushes)
        }
    }

    @Serializable
    sealed class Status {
        @Serializable
        object Unarrived : Status()

        @Serializable
        object Arrived : Status()

        @Serializable
        object Completed : Status()

        @Serializable
        object Departed : Status()
    }
}

/**
 * Returns a new list, in receiver order, of orders whose id is in either id list. An order named
 * in both lists is added once.
 */
fun List<Order>.forStop(stop: Stop): List<Order> {
    val res = mutableListOf<Order>()
    for (order in this) {
        if (order.id in (stop.deliveryIds + stop.pickupIds)) {
            res.add(order)
        }
    }
    return res
}
