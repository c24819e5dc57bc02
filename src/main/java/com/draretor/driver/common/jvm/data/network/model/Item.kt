/*
 * Network-side serializable order line that converts itself into the domain route item, defaulting
 * missing counts to zero, rounding the sale price to two decimals and attaching the first part kit
 * whose id list contains this item's id.
 */
package com.draretor.driver.common.jvm.data.network.model

import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.serialization.Serializable

@Serializable
data class Item(
    val description: String? = null,
    val id: Int,
    val ordinal: Int,
    val partNumber: String? = null,
    val quantity: Int? = null,
    val returnableQuantity: Int? = null,
    val orderQuantity: Int? = null,
    val backorderQuantity: Int? = null,
    val lineCode: String? = null,
    val salePrice: Double? = null,
    val unitPrice: Double? = null,
    val weight: Double? = null,
    val uom: String? = null,
    val barcodes: List<Barcode>? = null,
) {
    @Serializable
    data class Barcode(
        val barcode: String,
        val packageQuantity: Float,
    )

    /**
     * Returnable quantity falls back to quantity, then zero, so a null returnableQuantity with
     * quantity 3 yields 3. The price goes through toString, so 12.345 becomes BigDecimal 12.345
     * and rounds half up to 12.35.
     */
    fun toDomainItem(orderId: Long, partKits: List<List<Int>>): com.draretor.driver.common.jvm.data.domain.model.route.Item = com.draretor.driver.common.jvm.data.domain.model.route.Item(
        id.toLong(),
        orderId,
        partNumber,
        description,
        lineCode,
        quantity?.toLong() ?: 0L,
        returnableQuantity?.toLong() ?: quantity?.toLong() ?: 0L,
        orderQuantity,
        backorderQuantity,
        (salePrice?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP),
        try {
            // A NaN or infinite weight prints as text that BigDecimal rejects, so the weight
            // becomes null.
            weight?.let { BigDecimal(it.toString()) }
        } catch (_: NumberFormatException) {
            null
        },
        uom,
        this.barcodes?.map {
            // The float package quantity is truncated toward zero, so 2.9 becomes 2.
            com.draretor.driver.common.jvm.data.domain.model.route.Item.Barcode(
                it.barcode,
                it.packageQuantity.toInt()
            )
        } ?: emptyList(),
        // First kit that contains this item, if any
        partKits.firstOrNull { it.contains(id) },
        )
}
