/*
 * Serializable break state holding an optional geofence reset key and a warning flag.
 */
package com.draretor.driver.common.jvm.root.main.menu.onbreak

import kotlinx.serialization.Serializable

@Serializable
data class BreakState(
    val geofenceResetKey: String?,
    val showWarning: Boolean,
)
