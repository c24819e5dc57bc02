/*
 * Converts the order payload, deserialized with kotlinx.serialization, into the domain order used
 * by the rest of the app. The conversion fills in defaults for missing fields, turns the parts
 * value into a money amount and counts items and package quantities. It also groups parts into
 * kits from their sale prices and passes those kits to every part's domain conversion.
 */
package com.draretor.driver.common.jvm.data.network.model

import com.draretor.driver.common.jvm.data.domain.model.route.Location
import com.draretor.driver.common.jvm.util.setCentsScale
import java.math.BigDecimal
import kotlinx.serialization.Serializable
import com.draretor.driver.common.jvm.data.domain.model.route.Order as DomainOrder

@Serializable
data class Order(
    val cod: Boolean? = null,
    val destination: Location,
    val id: Long,
    val invoice: String? = null,
    val manifestId: Long? = null,
    val notes: String? = null,
    val nparts: Long? = null,
    val orderedBy: Location,
    val partsDetailList: PartsDetailList? = null,
    val orderScanList: OrderScanList? = null,
    val pendingAcceptance: Boolean,
    val po: String? = null,
    val source: Location,
    val status: String,
    val timeCreated: Long,
    val timeOrdered: Long,
    val warehouseId: Long,
    val partsValue: Double? = null,
    val priorityCode: String? = null,
    val loadType: String? = null,
    val additionalServicesQty: Map<Long, Int>? = null,
    val duration: Long? = null,
    val requestedTimeStart: Long? = null,
    val requestedTimeEnd: Long? = null,
    val pickupRequestedTimeStart: Long? = null,
    val pickupRequestedTimeEnd: Long? = null,
    val pickupEta: Long?,
    val deliveryEta: Long?,
    val orderByTemplate: Long? = null,
    val loadTypeTemplate: Long? = null,
    val hostItemId: String? = null
) {
    fun toDomainOrder(): DomainOrder {
        // Kit detection depends on adjacency, so parts are sorted by ordinal first; the domain
        // items below keep the payload's order.
        val orderedParts = partsDetailList?.items?.sortedBy { it.ordinal }
        val kits = findPartKits(orderedParts)
        val isCod = cod ?: false
        // Going through toString keeps the decimal as printed: 12.1 becomes 12.1, where
        // BigDecimal(12.1) would hold the binary expansion 12.0999….
        val amount: BigDecimal = partsValue?.let { it.toString().toBigDecimal() } ?: BigDecimal.ZERO
        val total = amount.setCentsScale()
        val parts = partsDetailList?.items?.map { it.toDomainItem(id, kits) } ?: emptyList()
        // numItems counts item lines, while totalParts sums their quantities with a null quantity
        // counted as 0; quantities 2, null and 3 give 3 and 5.
        val itemsTotalQty = partsDetailList?.items?.size ?: 0
        val packagesTotalQty = partsDetailList?.items?.sumOf { item -> item.quantity ?: 0 } ?: 0
        val scans = orderScanList?.orderScans?.map { orderScan ->
            orderScan.toDomain(id)
        } ?: emptyList()
        return DomainOrder(
            id = id,
            invoice = invoice,
            po = po,
            isCod = isCod,
            total = total,
            items = parts,
            packages = scans,
            numBoxes = nparts ?: 0L,
            priorityCode = priorityCode,
            loadType = loadType,
            additionalServicesQty = additionalServicesQty ?: emptyMap(),
            durationMin = duration,
            requestedStartTimeMs = requestedTimeStart,
            requestedEndTimeMs = requestedTimeEnd,
            requestedPickupStartTimeMs = pickupRequestedTimeStart,
            requestedPickupEndTimeMs = pickupRequestedTimeEnd,
            pickupEtaMs = pickupEta,
            deliveryEtaMs = deliveryEta,
            notes = notes,
            orderLevelTemplateId = loadTypeTemplate,
            stopLevelTemplateId = orderByTemplate,
            orderedBy = orderedBy,
            source = source,
            destination = destination,
            hostItemId = hostItemId,
            isPendingAcceptance = pendingAcceptance,
            numItems = itemsTotalQty,
            totalParts = packagesTotalQty
        )
    }

    /**
     * Detects part kits based on pricing: each run of consecutive parts whose sale price
     * is null or zero is grouped with the part right before it. Every kit is returned
     * as the list of its part ids.
     */
    private fun findPartKits(orderedParts: List<Item>?): List<List<Int>> {
        val partKits = mutableListOf<MutableList<Int>>()
        // A null list, or one with no free parts, skips the scan and yields no kits.
        if (orderedParts?.any { it.salePrice == null || it.salePrice == 0.0 } == true) {
            var currentKit: MutableList<Int>? = null
            // The scan starts at index 1 because a kit's head is the part before the first free
            // one, so a free part at index 0 never gets a head.
            for (i in 1 until orderedParts.size) {
                val part = orderedParts[i]
                if (part.salePrice == null || part.salePrice == 0.0) {
                    if (currentKit == null) {
                        // With prices 5, 0, 0, 7, null for parts p0 to p4, this yields [p0, p1,
                        // p2] and [p3, p4].
                        currentKit = mutableListOf(orderedParts[i - 1].id, part.id)
                    } else {
                        currentKit.add(part.id)
                    }
                } else if (currentKit != null) {
                    // A priced part ends the open run and may itself head the next kit.
                    partKits.add(currentKit)
                    currentKit = null
                }
            }
            // A run that reaches the end of the list is never closed inside the loop, so it is
            // added here.
            if (currentKit != null) {
                partKits.add(currentKit)
            }
        }
        return partKits
    }
}
