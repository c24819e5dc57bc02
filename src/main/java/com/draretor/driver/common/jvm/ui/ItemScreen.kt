/*
 * Holds one item's display data. Only description and quantity are required; every other field may
 * be null.
 */
package com.draretor.driver.common.jvm.ui

import java.math.BigDecimal

/**
 * As a data class, its equality, hashCode and copy use all nine constructor values.
 */
data class ItemScreen(
    val description: String,
    val partNumber: String?,
    val price: BigDecimal?,
    val quantity: Int,
    val shippedQuantity: Int?,
    val backorderedQuantity: Int?,
    val orderedQuantity: Int?,
    val weight: BigDecimal?,
    val uom: String?,
)
