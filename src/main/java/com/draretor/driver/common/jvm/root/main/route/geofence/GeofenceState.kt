/*
 * Holds two serializable flags: whether the geofence triggered and whether speed is available.
 */
package com.draretor.driver.common.jvm.root.main.route.geofence

import kotlinx.serialization.Serializable

@Serializable
data class GeofenceState(
    val hasBeenTriggered: Boolean,
    val isSpeedAvailable: Boolean
)
