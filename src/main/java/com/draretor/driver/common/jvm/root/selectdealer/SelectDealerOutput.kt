/*
 * Results reported to the parent: a set dealer with its vehicles and last vehicle id, a failure
 * with its cause, or cancellation.
 */
package com.draretor.driver.common.jvm.root.selectdealer

import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle

sealed class SelectDealerOutput {
    data class DealerSet(
        val dealerId: Long,
        val vehicles: List<Vehicle>,
        val lastVehicleId: Long?
    ) : SelectDealerOutput()

    data class Failed(val cause: Throwable) : SelectDealerOutput()
    object Cancelled : SelectDealerOutput()
}
