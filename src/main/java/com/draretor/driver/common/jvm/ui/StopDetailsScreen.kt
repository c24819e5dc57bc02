/*
 * Holds a stop's display fields. Every field may be null, and the box counts are Long.
 */
package com.draretor.driver.common.jvm.ui

data class StopDetailsScreen(
    val address: String?,
    val zone: String?,
    val phoneNumber: String?,
    val priorityCode: String?,
    val loadType: String?,
    val pickupBoxCount: Long?,
    val deliveryBoxCount: Long?,
)
