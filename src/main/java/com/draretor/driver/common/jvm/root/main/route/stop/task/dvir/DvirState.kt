/*
 * Serializable sealed states for loading vehicles: in progress, loaded with an optional selection,
 * or failed, with the last two also recording whether the DVIR is open.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.dvir

import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed class DvirState {

    @Serializable
    object GettingVehicles : DvirState()

    @Serializable
    data class GotVehicles(
        val vehicles: List<Vehicle>,
        val selectedId: Long?,
        val isDvirOpen: Boolean,
    ) : DvirState()

    @Serializable
    data class Error(
        @Contextual val cause: Throwable,
        val isDvirOpen: Boolean,
    ) : DvirState()
}
