/*
 * Bundles a geofence's center coordinates, radius in meters, enter-or-exit rule and two flags.
 */
package com.draretor.driver.common.jvm.root.main.route.geofence

data class GeofenceProps(
    val lat: Double,
    val lon: Double,
    val type: GeofenceType,
    val geofenceRadiusMeters: Double,
    val useDelay: Boolean,
    val doingStopTasks: Boolean = false
)
