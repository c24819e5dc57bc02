/*
 * Defines the closed set of events the home route sends outward. Payload-free requests are
 * singleton objects, so a receiver can match every case in an exhaustive when without else.
 */
package com.draretor.driver.common.jvm.root.main.route.home

import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle

sealed class HomeOutput {
    object RefreshRouteRequested : HomeOutput()

    object LogoutRequested : HomeOutput()

    object DvirRequested : HomeOutput()

    object BuildRouteRequested : HomeOutput()

    object StartBreakRequested : HomeOutput()

    object ReportExpenseRequested : HomeOutput()

    /**
     * Carries the chosen dealer with its vehicle list; lastVehicleId may be null.
     */
    data class DealerSet(
        val dealerId: Long,
        val vehicles: List<Vehicle>,
        val lastVehicleId: Long?,
    ) : HomeOutput()

    data class VehicleSet(
        val vehicleId: Long,
        val odometer: Long?,
    ) : HomeOutput()

    object SettingsClicked : HomeOutput()
}
