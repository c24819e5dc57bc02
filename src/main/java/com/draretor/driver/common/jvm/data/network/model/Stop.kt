package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

/**
 * Under kotlinx.serialization, each property without a default value must be present in the
 * decoded JSON, or decoding fails.
 */
@Serializable
data class Stop(
    val address: String,
    val arrived: Boolean,
    val business_id: Long,
    val businessName: String? = null,
    val confidence: String,
    val departed: Boolean,
    val driveTimeIntoStop: Long,
    val geoScore: Long,
    val id: Long,
    val isWarehouse: Boolean,
    val lat: Double,
    val lon: Double,
    val ordersDelivered: List<Long>,
    val ordersPickedUp: List<Long>,
    val place: Long,
    val provenance: String,
    val signers: List<Signer>? = null,
    val recipients: List<RecipientData>? = null,
    val skipped: Boolean,
    val state: String? = null,
    val udId: String? = null,
    val warehouseId: Long? = null,
    val zip: String? = null,
    val zone: String? = null,
    val customerNotes: String? = null,
    val deliveryLocationPhoto: String? = null,
    val pickupLocationPhoto: String? = null,
    val priorityCode: String? = null,
    val defaultLoadType: String? = null,
    val phoneNumber: String? = null,
    val eta: Long? = null,
    val geofenceDistance: Double? = null,
) {
    /**
     * Orders are matched to this stop only by their id appearing in ordersDelivered or
     * ordersPickedUp. numberOfStopsOnRoute is compared with place to detect the last stop.
     */
    fun toDomainStop(
        numberOfStopsOnRoute: Long,
        orders: List<Order>,
    ): com.draretor.driver.common.jvm.data.domain.model.route.Stop {
        // Empty phone numbers and notes become null, and a missing business name becomes "NA".
        // Signers named "Enter Name" or "No Signer" are dropped, and missing lists become empty.
        // arrivedAtMs takes eta only once arrived is set. Box counts add nparts over the matched
        // orders, counting a null as 0.
        return com.draretor.driver.common.jvm.data.domain.model.route.Stop(
            id = id,
            businessId = business_id,
            businessName = businessName ?: "NA",
            udid = udId,
            isWarehouse = isWarehouse,
            phoneNumber = phoneNumber.takeIf { !it.isNullOrEmpty() },
            address = address,
            state = state,
            zip = zip,
            zone = zone,
            lat = lat,
            lon = lon,
            estimatedDriveTimeMs = driveTimeIntoStop,
            customerNotes = customerNotes.takeIf { !it.isNullOrEmpty() },
            defaultLoadType = defaultLoadType,
            priorityCode = priorityCode,
            deliveryLocationPhotoUrl = deliveryLocationPhoto,
            pickupLocationPhotoUrl = pickupLocationPhoto,
            pickupIds = ordersPickedUp,
            deliveryIds = ordersDelivered,
            signers = signers?.filter { it.name != "Enter Name" && it.name != "No Signer" }?.map { it.toDomainSigner() }
                ?: listOf(),
            recipients = recipients?.map { it.toDomainRecipient() } ?: listOf(),
            status = when {
                // Departed outranks every other state, even when arrived is also set.
                departed -> com.draretor.driver.common.jvm.data.domain.model.route.Stop.Status.Departed
                // Completed needs every delivered order to be DELIVERED and every picked-up order
                // to be PICKUP EN ROUTE, ignoring case. all() is true on an empty list, so an
                // arrived stop with no matching orders counts as Completed.
                arrived && orders.filter { ordersDelivered.contains(it.id) }.all {
                    it.status.equals(
                        "DELIVERED",
                        ignoreCase = true
                    )
                } && orders.filter { ordersPickedUp.contains(it.id) }.all {
                    it.status.equals(
                        "PICKUP EN ROUTE",
                        ignoreCase = true
                    )
                } -> com.draretor.driver.common.jvm.data.domain.model.route.Stop.Status.Completed
                // Reached when the stop is arrived but at least one matched order has another
                // status.
                arrived -> com.draretor.driver.common.jvm.data.domain.model.route.Stop.Status.Arrived
                else -> com.draretor.driver.common.jvm.data.domain.model.route.Stop.Status.Unarrived
            },
            arrivedAtMs = if (arrived) eta else null,
            relativeRoutePosition = when (place) {
                // The START branch is checked first, so a one-stop route with place 1 yields
                // START, not END.
                1L -> com.draretor.driver.common.jvm.data.domain.model.route.Stop.RelativeRoutePosition.START
                // For example, with numberOfStopsOnRoute 5, a stop at place 5 is END and places 2
                // to 4 are MIDDLE.
                numberOfStopsOnRoute -> com.draretor.driver.common.jvm.data.domain.model.route.Stop.RelativeRoutePosition.END
                else -> com.draretor.driver.common.jvm.data.domain.model.route.Stop.RelativeRoutePosition.MIDDLE
            },
            geofenceRadiusMeters = geofenceDistance,

            pickupBoxCount = orders.filter { ordersPickedUp.contains(it.id) }.sumOf { it.nparts ?: 0L },
            deliveryBoxCount = orders.filter { ordersDelivered.contains(it.id) }.sumOf { it.nparts ?: 0L },
        )
    }
}
