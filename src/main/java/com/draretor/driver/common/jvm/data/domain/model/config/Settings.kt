/*
 * Holds 23 boolean display flags as an immutable, serializable value, and provides a shared
 * instance with every flag set to true.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding needs every key to be present, and
 * kotlinx.serialization throws on a missing key instead of falling back to true.
 */
@Serializable
data class Settings(
    val displayEtas: Boolean,
    val displayInvoice: Boolean,
    val displayOrderIdAsConf: Boolean,
    val displayPo: Boolean,
    val displayRequestedEndTime: Boolean,
    val displayRequestedPickupTime: Boolean,
    val displayRequestedStartTime: Boolean,
    val displayTotalQuantity: Boolean,
    val displayPriceForNonCodOrders: Boolean,
    val displayClientPhone: Boolean,
    val displayCustomerUdid: Boolean,
    val displayCustomerZone: Boolean,
    val displayDuration: Boolean,
    val displayOrderDetailWeight: Boolean,
    val displayPriorityCode: Boolean,
    val displayUnitOfMeasure: Boolean,
    val displayStateAndZip: Boolean,
    val displayLoadType: Boolean,
    val displayOrderedQuantity: Boolean,
    val displayShippedQuantity: Boolean,
    val displayBackorderQuantity: Boolean,
    val displayOrderedBy: Boolean,
    val displayHostItemId: Boolean,
) {
    /**
     * The default passes its 23 values by position in constructor order, so adding or reordering a
     * property means editing this list too.
     */
    companion object {
        // Every display option switched on
        val default = Settings(
            true, true, true, true, true, true, true, true, true, true,
            true, true, true, true, true, true, true, true, true, true,
            true, true, true,
        )
    }
}
