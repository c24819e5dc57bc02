package com.draretor.driver.common.jvm.root.main.route.driving

import com.draretor.driver.common.jvm.data.domain.model.Preferences
import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.data.domain.model.route.Stop

/**
 * The stop being driven to and its orders, the stop just left (nullable), and settings.
 * wasArrivalGeofenced and disableGeofence are nullable, so callers must handle null as a third
 * state. disableGeofence defaults to false.
 */
data class DrivingProps(
    val targetStop: Stop,
    val stopOrders: List<Order>,
    val stopIndex: Int,
    val departingStop: Stop?,
    val wasArrivalGeofenced: Boolean?,
    val isFinalStop: Boolean,
    val config: Config,
    val preferences: Preferences,
    val hasTasks: Boolean,
    val disableGeofence: Boolean? = false
)
