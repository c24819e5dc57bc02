/*
 * Serializable route of ordered stops, optionally tied to a vehicle.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class Route(
    val color: String,
    val routeId: Int,
    val stops: List<Stop>,
    val vehicleId: Long? = null
) {
    /**
     * First stop whose departed is false; throws NoSuchElementException when none remains or stops
     * is empty.
     */
    val currentStop: Stop
        get() = stops.first { !it.departed }
}
