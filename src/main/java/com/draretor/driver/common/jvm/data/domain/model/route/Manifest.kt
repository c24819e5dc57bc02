package com.draretor.driver.common.jvm.data.domain.model.route

import kotlinx.serialization.Serializable

/**
 * The driver's route as the workflows use it: the stops in driving order and the orders they
 * deliver or pick up (a stop refers to its orders by id).
 */
@Serializable
data class Manifest(
    val id: Long,
    val routeId: Long,
    val estimatedTotalDriveTimeMs: Long,
    val orders: List<Order>,
    val stops: List<Stop>,
    val builtByDriver: Boolean = false,
    val manifestName: String? = null,
    val vehicleId: Long? = null,
    val startOdometer: Int? = null,
) {
    val stopIds get() = stops.map { it.id }

    /** The stops the driver may go to next: those not arrived at yet, the route's end aside. */
    fun getSelectNextStopOptions() = stops.filter { it.isUnarrived() && !it.isRouteEnd() }
}
