/*
 * Vehicle selection ends in one of three outcomes: a chosen vehicle with optional odometer, a
 * cancellation, or a failure.
 */
package com.draretor.driver.common.jvm.root.selectvehicle

sealed class SelectVehicleOutput {
    data class VehicleSelected(val vehicleId: Long, val odometer: Long?) : SelectVehicleOutput()
    object Cancelled : SelectVehicleOutput()
    data class Failed(val cause: Throwable) : SelectVehicleOutput()
}
