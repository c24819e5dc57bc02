/*
 * Models vehicle selection as a closed set of serializable states, each case carrying only its own
 * data: an OBD string, a vehicle id, or a vehicle id plus an optional odometer.
 */
package com.draretor.driver.common.jvm.root.selectvehicle

import kotlinx.serialization.Serializable

@Serializable
sealed class SelectVehicleState {
	@Serializable
	object PromptingSelection : SelectVehicleState()

	@Serializable
	data class LookingUpVehicle(val azugaObd: String) : SelectVehicleState()

	@Serializable
	data class CheckingAvailability(val vehicleId: Long) : SelectVehicleState()

	@Serializable
	data class WarningInUse(val vehicleId: Long) : SelectVehicleState()

	@Serializable
	data class PromptingOdometer(val vehicleId: Long) : SelectVehicleState()

	@Serializable
	data class Setting(
		val vehicleId: Long,
		val odometer: Long?
	) : SelectVehicleState()
}
