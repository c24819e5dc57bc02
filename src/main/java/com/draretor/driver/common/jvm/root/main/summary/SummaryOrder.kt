/*
 * Holds one order's summary data as an immutable record that kotlinx.serialization can encode and
 * decode, with nearly every field nullable.
 */
package com.draretor.driver.common.jvm.root.main.summary

import com.draretor.driver.common.jvm.data.domain.model.route.Item
import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Decoding needs a contextual serializer for BigDecimal registered in the serializers module,
 * because total is marked Contextual, and isCod falls back to false when its key is missing.
 */
@Serializable
data class SummaryOrder(
    val id: Long,
    val invoice: String?,
    val po: String?,
    @Contextual val total: BigDecimal?,
    val numBoxes: Long?,
    val orderedBy: String?,
    val hostItemId: String?,
    val priorityCode: String?,
    val loadType: String?,
    val durationMin: Long?,
    val requestedStartTimeMs: Long?,
    val requestedEndTimeMs: Long?,
    val requestedPickupStartTimeMs: Long?,
    val requestedPickupEndTimeMs: Long?,
    val items: List<Item>?,
    val numItems: Int,
    val totalParts: Int,
    val notes: String?,
    val isCod: Boolean? = false
)
