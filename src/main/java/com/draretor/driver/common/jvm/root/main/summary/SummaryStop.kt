/*
 * Describes one stop with optional contact and load details, pickup and delivery id lists, and
 * derived flags for which order kinds exist.
 */
package com.draretor.driver.common.jvm.root.main.summary

data class SummaryStop(
    val id: Long,
    val businessName: String,
    val udid: String?,
    val address: String?,
    val zone: String?,
    val phoneNumber: String?,
    val priorityCode: String?,
    val loadType: String?,
    val customerNotes: String?,
    val estimatedDriveTimeMs: Long?,
    val pickupIds: List<Long>,
    val deliveryIds: List<Long>,
    val pickupBoxCount: Long?,
    val deliveryBoxCount: Long?,
    val geocoded: Boolean
) {
    val hasPickups: Boolean get() = pickupIds.isNotEmpty()
    val hasDeliveries: Boolean get() = deliveryIds.isNotEmpty()
    /**
     * True when either id list is non-empty; the box counts are not consulted.
     */
    val hasOrders: Boolean get() = hasPickups || hasDeliveries
}
