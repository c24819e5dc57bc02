/*
 * Carries one GPS position report for kotlinx serialization.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class GpsDto(
    var time_reported: Long? = null,
    var driver_id: Int? = null,

    var route_id: Long? = null,

    var lon: Double? = null,
    var lat: Double? = null,

    var speed: Double? = null,

    var device_id: String? = null,
    var bearing: Double? = null,
    var vehicle_id: Long? = null
)
