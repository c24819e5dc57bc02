/*
 * Defines the home screen's actions, each either changing HomeState or sending a HomeOutput to the
 * parent. Click actions for the manifest, dealer and vehicle open a selecting state, while logout,
 * build-route and DVIR clicks only emit a request. The Handle actions take a child selection
 * flow's result and return to Idling or to an Error holding the cause. When that result needs the
 * parent, they also emit it.
 */
package com.draretor.driver.common.jvm.root.main.route.home

import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow.SelectManifestOutput
import com.draretor.driver.common.jvm.root.selectdealer.SelectDealerOutput
import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleOutput
import com.squareup.workflow1.WorkflowAction

sealed class HomeAction : WorkflowAction<HomeProps, HomeState, HomeOutput>() {

    /**
     * Changes only the state to open the picker, so no output reaches the parent.
     */
    object SelectManifestClicked : HomeAction() {
        override fun Updater.apply() {
            state = HomeState.SelectingManifest
        }
    }

    /**
     * Emits the request without touching state, so the home screen stays where it was.
     */
    object LogoutClicked : HomeAction() {
        override fun Updater.apply() {
            setOutput(HomeOutput.LogoutRequested)
        }
    }

    object BuildRouteClicked : HomeAction() {
        override fun Updater.apply() {
            setOutput(HomeOutput.BuildRouteRequested)
        }
    }

    object DvirClicked : HomeAction() {
        override fun Updater.apply() {
            setOutput(HomeOutput.DvirRequested)
        }
    }

    object SelectDealerClicked : HomeAction() {
        override fun Updater.apply() {
            state = HomeState.SelectingDealer
        }
    }

    object SelectVehicleClicked : HomeAction() {
        override fun Updater.apply() {
            state = HomeState.SelectingVehicle
        }
    }

    data class HandleSelectManifestOutput(
        private val output: SelectManifestOutput
    ) : HomeAction() {

        /**
         * The state goes back to Idling for every manifest output, but only ManifestSelected asks
         * the parent to refresh the route; any other result just closes the picker.
         */
        override fun Updater.apply() {
            state = HomeState.Idling
            if (output is SelectManifestOutput.ManifestSelected) setOutput(HomeOutput.RefreshRouteRequested)
        }
    }

    data class HandleSelectDealerOutput(
        private val output: SelectDealerOutput
    ) : HomeAction() {
        /**
         * DealerSet returns to Idling and passes the dealer id, vehicles and last vehicle id up.
         * Failed stays on the home screen as an Error with the cause, and Cancelled goes back to
         * Idling without output.
         */
        override fun Updater.apply() {
            when (output) {
                is SelectDealerOutput.DealerSet -> {
                    state = HomeState.Idling
                    setOutput(HomeOutput.DealerSet(
                        dealerId = output.dealerId,
                        vehicles = output.vehicles,
                        lastVehicleId = output.lastVehicleId
                    ))
                }
                is SelectDealerOutput.Failed -> state = HomeState.Error(output.cause)
                SelectDealerOutput.Cancelled -> state = HomeState.Idling
            }
        }
    }

    data class HandleSelectVehicleOutput(
        private val output: SelectVehicleOutput
    ) : HomeAction() {
        /**
         * VehicleSelected returns to Idling and sends the vehicle id and odometer up, while Failed
         * and Cancelled follow the same rules as the dealer handler.
         */
        override fun Updater.apply() {
            when (output) {
                is SelectVehicleOutput.VehicleSelected -> {
                    state = HomeState.Idling
                    setOutput(HomeOutput.VehicleSet(
                        vehicleId = output.vehicleId,
                        odometer = output.odometer
                    ))
                }
                is SelectVehicleOutput.Failed -> state = HomeState.Error(output.cause)
                SelectVehicleOutput.Cancelled -> state = HomeState.Idling
            }
        }
    }

    object ErrorCleared : HomeAction() {
        override fun Updater.apply() {
            // Leaves the Error state, discarding its cause, and sends nothing to the parent.
            state = HomeState.Idling
        }
    }

    object RefreshRouteRequested : HomeAction() {
        /**
         * Sends the same refresh request as a selected manifest, but leaves the current state
         * unchanged.
         */
        override fun Updater.apply() {
            setOutput(HomeOutput.RefreshRouteRequested)
        }
    }
}
