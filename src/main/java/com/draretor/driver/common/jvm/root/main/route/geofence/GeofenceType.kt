/*
 * Sealed, so every rule is either Enter or Exit, each carrying one speed limit in mph.
 */
package com.draretor.driver.common.jvm.root.main.route.geofence

sealed interface GeofenceType {
    data class Enter(val maxEnterSpeedMph: Double): GeofenceType
    data class Exit(val minExitSpeedMph: Double): GeofenceType
}
