@file:JvmName("SettingKt")

package com.draretor.driver.common.jvm.data.network.model

import com.draretor.driver.common.jvm.data.domain.model.config.Settings

// A setting missing from the list counts as enabled.
private fun List<Setting>.getSetting(name: String): Boolean {
    // find returns the earliest match, so when a name appears more than once the later entries are
    // ignored.
    val setting = find { it.name == name }
    if (setting == null)
        return true

    // A present entry returns its own value, so only an explicit false turns a flag off; for
    // example, [display_po=false] gives displayPo false and every other flag true.
    return setting.value
}

/**
 * Maps wire keys to Settings fields. An empty list or a misspelled key turns the affected flags on
 * instead of failing.
 */
fun List<Setting>.toDomainSettings() = Settings(
    displayEtas = getSetting("display_etas"),
    displayInvoice = getSetting("display_invoice"),
    displayOrderIdAsConf = getSetting("display_order_id_as_conf"),
    displayPo = getSetting("display_po"),
    displayRequestedEndTime = getSetting("display_requested_end_time"),
    displayRequestedPickupTime = getSetting("display_requested_pickup_time"),
    displayRequestedStartTime = getSetting("display_requested_start_time"),
    displayTotalQuantity = getSetting("display_total_quantity"),
    displayPriceForNonCodOrders = getSetting("display_price_for_non_cod_orders"),
    displayClientPhone = getSetting("display_client_phone"),
    displayCustomerUdid = getSetting("display_customer_udid"),
    displayCustomerZone = getSetting("display_customer_zone"),
    displayDuration = getSetting("display_duration"),
    displayOrderDetailWeight = getSetting("display_order_detail_weight"),
    displayPriorityCode = getSetting("display_priority_code"),
    displayUnitOfMeasure = getSetting("display_unit_of_measure"),
    displayStateAndZip = getSetting("display_state_and_zip"),
    displayLoadType = getSetting("display_load_type"),
    displayOrderedQuantity = getSetting("display_original_quantity"),
    displayShippedQuantity = getSetting("display_shipped_quantity"),
    displayBackorderQuantity = getSetting("display_backorder_quantity"),
    displayOrderedBy = getSetting("display_ordered_by"),
    displayHostItemId = getSetting("display_order_id"),
)
