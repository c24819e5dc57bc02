package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * nPoints is not serialized, so a decoded stop restarts as one sample. Example: lat 10, nPoints 1,
 * adding 20 gives 15.
 */
@Serializable
data class TrackingOnlyStop(
    val driver_id: Int,
    val start_time: Long,
    val end_time: Long? = null,
    val lat: Double,
    val lng: Double,
    @Transient val nPoints: Int = 1,
) {
    // Folds a new position into the running average of the stop's location.
    fun addPoint(newLat: Double, newLng: Double): TrackingOnlyStop = copy(
        lat = (nPoints * lat + newLat) / (nPoints + 1),
        lng = (nPoints * lng + newLng) / (nPoints + 1),
        nPoints = nPoints + 1,
    )
}
