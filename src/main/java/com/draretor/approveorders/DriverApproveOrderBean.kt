/*
 * Moshi JSON body carrying the list of per-order approval results.
 */
package com.draretor.approveorders

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DriverApproveOrderBean(
    val orders: List<ApprovedOrderJson>
)
