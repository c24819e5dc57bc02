/*
 * Inputs for a break: the current stop and its orders, either possibly null, the settings, the
 * geofence speed and radius limits, and the break start in milliseconds.
 */
package com.draretor.driver.common.jvm.root.main.menu.onbreak

import com.draretor.driver.common.jvm.data.domain.model.config.Settings
import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.data.domain.model.route.Stop

data class BreakProps(
    val currStop: Stop?,
    val currStopOrders: List<Order>?,
    val settings: Settings,
    val geofenceMaxEnterMph: Double,
    val geofenceMinExitMph: Double,
    val geofenceRadiusMeters: Double,
    val startedAtMs: Long,
)
