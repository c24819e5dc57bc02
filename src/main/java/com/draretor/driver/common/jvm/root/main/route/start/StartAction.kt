/*
 * Defines every action of the route start step as a WorkflowAction over StartProps, StartState and
 * StartOutput. Some actions only change StartState flags, such as completingTasks,
 * selectingVehicle or error, and the rendering code can react to those flags. Other actions emit a
 * StartOutput to the parent. Two handlers turn outputs from the stop and vehicle selector children
 * back into state changes or parent outputs. The flags pair up: TasksClicked sets completingTasks
 * and a completed stop clears it, while SelectVehicleClicked sets selectingVehicle and any
 * selector output clears it.
 */
package com.draretor.driver.common.jvm.root.main.route.start

import com.draretor.driver.common.jvm.root.main.route.stop.StopOutput
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.toResponses
import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleOutput
import com.squareup.workflow1.WorkflowAction

/**
 * Each apply runs inside an Updater, where assigning state replaces the current StartState and
 * setOutput emits one StartOutput upward.
 */
sealed class StartAction : WorkflowAction<StartProps, StartState, StartOutput>() {
    object TasksClicked : StartAction() {
        override fun Updater.apply() {
            // This flag stays true until HandleStopOutput receives StopCompleted, which resets it
            // and stores the resulting responses.
            state = state.copy(completingTasks = true)
        }
    }

    data class StartRouteClicked(
        private val tasks: List<ComputedTask<*, *>>,
    ) : StartAction() {
        override fun Updater.apply() {
            // A manual start always reports geofenced as false; GeofenceTriggered is the only path
            // that sends true.
            setOutput(
                StartOutput.StartRouteRequested(
                    tasks = tasks,
                    geofenced = false,
                )
            )
        }
    }

    object SelectVehicleClicked : StartAction() {
        override fun Updater.apply() {
            // Cleared again by HandleSelectVehicleOutput, whatever the selector reports.
            state = state.copy(selectingVehicle = true)
        }
    }

    object DvirClicked : StartAction() {
        override fun Updater.apply() {
            setOutput(StartOutput.DvirClicked)
        }
    }

    object ClearError : StartAction() {
        override fun Updater.apply() {
            state = state.copy(
                error = null,
            )
        }
    }

    data class GeofenceTriggered(
        private val isStartAllowed: Boolean,
        private val tasks: List<ComputedTask<*, *>>,
    ) : StartAction() {
        override fun Updater.apply() {
            // When start is not allowed, the trigger is ignored completely: the state stays
            // unchanged and nothing is emitted.
            if (isStartAllowed) {
                setOutput(StartOutput.StartRouteRequested(tasks, true))
            }
        }
    }

    internal data class HandleStopOutput(
        private val output: StopOutput,
    ) : StartAction() {

        override fun Updater.apply() {
            when (output) {
                is StopOutput.StopCompleted -> {
                    // A completed stop is handled here instead of being forwarded; the other stop
                    // outputs below go straight up to the parent, and the rest are dropped.
                    state = state.copy(
                        completingTasks = false,
                        responses = output.tasks.toResponses(),
                    )
                }

                is StopOutput.SyncRouteRequested -> {
                    // Only the request is forwarded; the StopOutput carries no data into this
                    // output.
                    setOutput(StartOutput.SyncRouteRequested)
                }

                is StopOutput.ImmediatelyUploadTask -> {
                    setOutput(StartOutput.ImmediatelyUploadTask(output.task))
                }

                is StopOutput.SplitPackagesRequested -> {
                    setOutput(StartOutput.SplitPackagesRequested(ids = output.ids))
                }

                else -> Unit
            }
        }
    }

    data class HandleSelectVehicleOutput(
        private val output: SelectVehicleOutput,
    ) : StartAction() {
        override fun Updater.apply() {
            // Runs for every selector output, not only VehicleSelected, so the selector always
            // closes and the preselected vehicle is reset.
            state = state.copy(
                selectingVehicle = false,
                vehicleSwitchedTo = null,
            )
            // Any other selector output closes the selector without telling the parent.
            if (output is SelectVehicleOutput.VehicleSelected) {
                setOutput(StartOutput.VehicleSet(output.vehicleId, output.odometer))
            }
        }
    }
}
