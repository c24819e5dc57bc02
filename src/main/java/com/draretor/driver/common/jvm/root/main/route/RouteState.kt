/*
 * Route state that kotlinx.serialization can encode and restore; all three fields are nullable, so
 * each can stay unset.
 */
package com.draretor.driver.common.jvm.root.main.route

import kotlinx.serialization.Serializable

@Serializable
data class RouteState(
    val wasArrivalGeofenced: Boolean?,
    val unplannedStopStartedAtMs: Long?,
    val waitingForOdometerOutput: RouteOutput?,
)
