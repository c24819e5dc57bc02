/*
 * Holds one route order as a serializable value with its amounts, items, packages, time windows
 * and locations, and converts it to a ToggleableItem keyed by id and labelled by invoice.
 */
package com.draretor.driver.common.jvm.data.domain.model.route

import com.draretor.driver.common.jvm.workflow.IToggleableItem
import com.draretor.driver.common.jvm.workflow.ToggleableItem
import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Decoding fails for total unless the serializers module registers a contextual serializer for
 * BigDecimal; items falls back to an empty list when the payload omits it.
 */
@Serializable
data class Order(
    val id: Long,
    val invoice: String?,
    val po: String?,
    val isCod: Boolean,
    @Contextual
    val total: BigDecimal,
    val items: List<Item> = listOf(),
    val packages: List<Package>,
    val numBoxes: Long,
    val priorityCode: String?,
    val loadType: String?,
    val additionalServicesQty: Map<Long, Int>,
    val durationMin: Long?,
    val requestedStartTimeMs: Long?,
    val requestedEndTimeMs: Long?,
    val requestedPickupStartTimeMs: Long?,
    val requestedPickupEndTimeMs: Long?,
    val pickupEtaMs: Long?,
    val deliveryEtaMs: Long?,
    val notes: String?,
    val orderLevelTemplateId: Long?,
    val stopLevelTemplateId: Long?,
    val orderedBy: Location,
    val source: Location,
    val destination: Location,
    val hostItemId: String?,
    val isPendingAcceptance: Boolean,
    val numItems: Int,
    val totalParts: Int
) : IToggleableItem {

    /**
     * A null invoice becomes an empty label, so an order with id 7 and no invoice yields
     * ToggleableItem(7, "").
     */
    override fun toToggleableItem() =
        ToggleableItem(id, invoice ?: "")
}
