/*
 * Vehicle lookup reply; all four fields default to null, so any of their keys may be absent.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class LookupVehicleResponse(
    val id: Int? = null,
    val vehicle: String? = null,
    val lastOdometer: Long? = null,
    val error: String? = null,
)
