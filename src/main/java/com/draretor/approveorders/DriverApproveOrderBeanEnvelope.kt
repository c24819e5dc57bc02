/*
 * Moshi JSON wrapper that nests the approval body under a data field.
 */
package com.draretor.approveorders

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DriverApproveOrderBeanEnvelope(
    val data: DriverApproveOrderBean
)
