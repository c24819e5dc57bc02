/*
 * Decoding requires id and vehicle, while an absent lastOdometer key decodes as null.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class Vehicle(
    val id: Long,
    val vehicle: String,
    val lastOdometer: Long? = null
)
