/*
 * Holds the state changes for selecting a vehicle. A chosen or looked-up vehicle moves to
 * CheckingAvailability. An available vehicle then goes to PromptingOdometer or straight to
 * Setting, depending on props.promptForOdometer, and an unavailable one goes to WarningInUse. A
 * successful set emits VehicleSelected, while any failed result emits Failed and leaves the state
 * as it is. Several actions cast the state to the variant their preceding step set, so each must
 * only be sent while that state is current.
 */
package com.draretor.driver.common.jvm.root.selectvehicle

import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle
import com.draretor.driver.common.jvm.data.network.VehicleNotFound
import com.draretor.driver.common.jvm.data.network.model.LookupVehicleResponse
import com.draretor.driver.common.jvm.root.main.route.odometer.OdometerOutput
import com.squareup.workflow1.WorkflowAction

sealed class SelectVehicleAction :
    WorkflowAction<SelectVehicleProps, SelectVehicleState, SelectVehicleOutput>() {

    data class VehicleSelected(private val vehicleId: Long) : SelectVehicleAction() {
        override fun Updater.apply() {
            state = SelectVehicleState.CheckingAvailability(vehicleId)
        }
    }

    data class CheckAvailabilityFinished(private val result: Result<Boolean>) : SelectVehicleAction() {
        override fun Updater.apply() {
            // The cast throws ClassCastException if the state is not CheckingAvailability, so this
            // action may only follow the availability check.
            val vehicleId = (state as SelectVehicleState.CheckingAvailability).vehicleId

            result.onSuccess { isAvailable ->
                state =
                    if (isAvailable) {
                        if (props.promptForOdometer) {
                            SelectVehicleState.PromptingOdometer(vehicleId)
                        } else {
                            // Without the odometer prompt, the vehicle is set with a null odometer
                            // reading.
                            SelectVehicleState.Setting(vehicleId, null)
                        }
                    } else {
                        SelectVehicleState.WarningInUse(vehicleId)
                    }
            }.onFailure { e ->
                setOutput(SelectVehicleOutput.Failed(e))
            }
        }
    }

    data class LookupVehicleFinished(
        private val result: Result<LookupVehicleResponse>,
    ) : SelectVehicleAction() {
        override fun Updater.apply() {
            result.onSuccess { response ->
                val id = response.id
                // The looked-up vehicle must be one of the vehicles offered in props.
                if (id != null && props.vehicles.any { it.id == id.toLong() }) {
                    state = SelectVehicleState.CheckingAvailability(id.toLong())
                } else {
                    // A null id and an id that is not among props.vehicles both end here as a
                    // VehicleNotFound failure.
                    setOutput(SelectVehicleOutput.Failed(VehicleNotFound()))
                }
            }.onFailure { e ->
                setOutput(SelectVehicleOutput.Failed(e))
            }
        }
    }

    data class SetVehicleFinished(private val result: Result<Unit>) : SelectVehicleAction() {
        override fun Updater.apply() {
            // On success, both the vehicle id and the odometer are read from the Setting state,
            // which must be current. The output is emitted without changing state.
            val output =
                result.fold(
                    onSuccess = {
                        SelectVehicleOutput.VehicleSelected(
                            (state as SelectVehicleState.Setting).vehicleId,
                            (state as SelectVehicleState.Setting).odometer,
                        )
                    },
                    onFailure = { e ->
                        SelectVehicleOutput.Failed(e)
                    },
                )
            setOutput(output)
        }
    }

    data class HandleOdometerOutput(private val output: OdometerOutput) : SelectVehicleAction() {
        override fun Updater.apply() {
            when (output) {
                is OdometerOutput.SwitchVehicle -> {
                    // Goes back to the selection prompt so another vehicle can be picked.
                    state = SelectVehicleState.PromptingSelection
                }
                is OdometerOutput.Entered -> {
                    // The entered odometer value is carried into Setting, together with the
                    // vehicle id taken from the PromptingOdometer state.
                    state =
                        SelectVehicleState.Setting(
                            (state as SelectVehicleState.PromptingOdometer).vehicleId,
                            output.enteredValue,
                        )
                }
                OdometerOutput.Cancelled -> {
                    setOutput(SelectVehicleOutput.Cancelled)
                }
            }
        }
    }

    /**
     * Emits the same Cancelled output as the odometer Cancelled case, and does not change state.
     */
    object Cancelled : SelectVehicleAction() {
        override fun Updater.apply() {
            setOutput(SelectVehicleOutput.Cancelled)
        }
    }
}
