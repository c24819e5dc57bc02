/*
 * Turns outputs from the route's child screens (home, start, driving, stop, break, approve,
 * odometer) into RouteOutput events for the parent workflow. Most handlers map a child output to a
 * RouteOutput and pass it to queueOrOutput. That function either emits it at once or parks it in
 * state.waitingForOdometerOutput when the config asks for an odometer reading first.
 * HandleOdometerOutput completes the cycle. On Entered it copies the reading into the parked
 * output, emits it and clears the slot. On Cancelled it only clears the slot. An Entered reading
 * therefore expects an output to have been parked beforehand.
 */
package com.draretor.driver.common.jvm.root.main.route

import com.draretor.driver.common.jvm.data.domain.model.route.Stop
import com.draretor.driver.common.jvm.root.main.menu.onbreak.BreakOutput
import com.draretor.driver.common.jvm.root.main.route.approve.ApproveOrdersOutput
import com.draretor.driver.common.jvm.root.main.route.driving.DrivingOutput
import com.draretor.driver.common.jvm.root.main.route.home.HomeOutput
import com.draretor.driver.common.jvm.root.main.route.odometer.OdometerOutput
import com.draretor.driver.common.jvm.root.main.route.start.StartOutput
import com.draretor.driver.common.jvm.root.main.route.stop.StopOutput
import com.draretor.driver.common.jvm.util.RouteUtil
import com.squareup.workflow1.WorkflowAction

/**
 * Each subclass wraps one child output type, and its apply maps that output onto RouteProps,
 * RouteState and RouteOutput.
 */
public sealed class RouteAction : WorkflowAction<RouteProps, RouteState, RouteOutput>() {

    /**
     * Emits [output] right away, or parks it in state until an odometer reading has been entered
     * when the config asks for one.
     */
    fun Updater.queueOrOutput(output: RouteOutput) {
        // Branches are tried in order and the first match wins. For example, ArriveRequested with
        // a vehicle set and recordOdometerAtEachStop true is parked here before the last-stop
        // check below is ever reached.
        when {
            props.config.lastVehicleId != null &&
                    output is RouteOutput.ArriveRequested && props.config.recordOdometerAtEachStop -> {
                // Odometer scan.
                state = state.copy(waitingForOdometerOutput = output)
            }

            // This can happen when logging out.
            props.config.lastVehicleId != null &&
                    output is RouteOutput.LogoutRequested &&
                    props.config.recordOdometerAtLogout -> {
                // Odometer scan.
                state = state.copy(waitingForOdometerOutput = output)
            }

            // Reached for arrivals only when no vehicle is set or per-stop recording is off. This
            // check does not look at lastVehicleId.
            output is RouteOutput.ArriveRequested -> {
                // Check if this is the last stop.
                val currentStop = RouteUtil.getCurrentStop(props.manifest!!)
                when {
                    // Only an END stop with start/end recording enabled is parked. Any other stop
                    // position, or recording disabled, is emitted straight away.
                    currentStop.relativeRoutePosition == Stop.RelativeRoutePosition.END &&
                            props.config.recordOdometerAtRouteStartAndEnd -> {
                        // Last stop. Record odometer.
                        state = state.copy(waitingForOdometerOutput = output)
                    }
                    else -> {
                        // Not last stop.
                        setOutput(output)
                    }
                }
            }

            // A route start is parked whenever start/end recording is on, whether or not a vehicle
            // is set.
            output is RouteOutput.StartRoute &&
                    props.config.recordOdometerAtRouteStartAndEnd -> {
                state = state.copy(waitingForOdometerOutput = output)
            }

            else -> {
                // Any output not named above, and any of the three parkable types whose conditions
                // failed, goes straight to the parent.
                setOutput(output)
            }
        }
    }

    data class HandleHomeOutput(val output: HomeOutput) : RouteAction() {
        override fun Updater.apply() {
            // The when covers every HomeOutput case, so each home event yields exactly one
            // RouteOutput.
            queueOrOutput(
                when (output) {
                    HomeOutput.RefreshRouteRequested -> RouteOutput.SyncRouteRequested
                    // The odometer starts as null. If queueOrOutput parks this logout,
                    // HandleOdometerOutput fills it in from the entered reading.
                    HomeOutput.LogoutRequested -> RouteOutput.LogoutRequested(odometer = null)
                    is HomeOutput.VehicleSet -> RouteOutput.VehicleSet(
                        output.vehicleId,
                        output.odometer
                    )

                    is HomeOutput.DealerSet -> RouteOutput.DealerSet(
                        output.dealerId,
                        output.vehicles,
                        output.lastVehicleId
                    )

                    HomeOutput.ReportExpenseRequested -> RouteOutput.ReportExpenseRequested
                    HomeOutput.StartBreakRequested -> RouteOutput.StartBreakRequested

                    HomeOutput.SettingsClicked -> RouteOutput.SettingsClicked
                    HomeOutput.BuildRouteRequested -> RouteOutput.BuildRouteRequested
                    HomeOutput.DvirRequested -> RouteOutput.DvirRequested
                }
            )
        }
    }

    data class HandleBreakOutput(val output: BreakOutput) : RouteAction() {
        override fun Updater.apply() {
            // The BreakOutput value is ignored. Every break output becomes BreakEnded and skips
            // the odometer queue.
            setOutput(RouteOutput.BreakEnded)
        }
    }

    data class HandleApproveOutput(val output: ApproveOrdersOutput) : RouteAction() {
        override fun Updater.apply() {
            when (output) {
                ApproveOrdersOutput.Submitted -> {
                    // This is emitted directly rather than through queueOrOutput, so no odometer
                    // rule can delay it.
                    setOutput(RouteOutput.SyncRouteRequested)
                }
            }
        }
    }

    data class HandleStartOutput(val output: StartOutput) : RouteAction() {
        override fun Updater.apply() {
            // StartRoute is built with a null odometer. When recordOdometerAtRouteStartAndEnd is
            // on, it waits in state until a reading supplies the value.
            queueOrOutput(
                when (output) {
                    is StartOutput.SyncRouteRequested -> RouteOutput.SyncRouteRequested
                    is StartOutput.StartRouteRequested ->
                        RouteOutput.StartRoute(output.tasks, null, output.geofenced)

                    is StartOutput.VehicleSet -> RouteOutput.VehicleSet(
                        vehicleId = output.vehicleId,
                        odometer = output.odometer
                    )

                    StartOutput.DvirClicked -> RouteOutput.DvirRequested
                    is StartOutput.ImmediatelyUploadTask -> RouteOutput.ImmediatelyUploadTask(output.task)
                    is StartOutput.SplitPackagesRequested -> RouteOutput.SplitPackagesRequested(output.ids)
                }
            )
        }
    }

    data class HandleOdometerOutput(val output: OdometerOutput) : RouteAction() {
        override fun Updater.apply() {
            when (output) {
                is OdometerOutput.Entered -> {
                    // Requires a parked output. An Entered reading with nothing waiting throws on
                    // the !!.
                    val waitingOutput = state.waitingForOdometerOutput!!
                    // queueOrOutput only ever parks StartRoute, ArriveRequested or
                    // LogoutRequested, so one of these three copies applies. Each copy keeps the
                    // other fields and replaces only the odometer.
                    val routeOutput = when (waitingOutput) {
                        is RouteOutput.StartRoute -> waitingOutput.copy(odometer = output.enteredValue)
                        is RouteOutput.ArriveRequested -> waitingOutput.copy(odometer = output.enteredValue)
                        is RouteOutput.LogoutRequested -> waitingOutput.copy(odometer = output.enteredValue)

                        // Can't happen, signals should only be expected for the things we listed.
                        else -> throw IllegalStateException()
                    }
                    // The output is emitted and the slot cleared in the same update, so the parked
                    // output is sent once.
                    setOutput(routeOutput)

                    state = state.copy(waitingForOdometerOutput = null)
                }

                // Cancelled. Drop the pending output without emitting it.
                OdometerOutput.Cancelled -> {
                    // Clearing without emitting means the arrival, start or logout that was
                    // waiting is dropped entirely.
                    state = state.copy(waitingForOdometerOutput = null)
                }

                // The route's odometer prompt has no switch-vehicle button, so this is not emitted.
                OdometerOutput.SwitchVehicle -> Unit
            }
        }
    }

    data class HandleDrivingOutput(val output: DrivingOutput) : RouteAction() {
        override fun Updater.apply() {
            queueOrOutput(
                when (output) {
                    is DrivingOutput.DepartRequested -> RouteOutput.DepartRequested(
                        geofenced = output.geofenced
                    )

                    is DrivingOutput.ArriveRequested -> {
                        // The geofence flag is written to state before mapping. It is stored even
                        // if queueOrOutput then parks the arrival for an odometer reading.
                        state = state.copy(wasArrivalGeofenced = output.geofenced)
                        // The odometer is null here and is filled in by HandleOdometerOutput if
                        // this arrival gets parked.
                        RouteOutput.ArriveRequested(null, output.geofenced)
                    }

                    DrivingOutput.ReturnToTasksRequested -> RouteOutput.ReturnToTasksRequested
                    DrivingOutput.ReportDelayRequested -> RouteOutput.ReportDelayRequested
                }
            )
        }
    }

    internal data class HandleStopOutput(val output: StopOutput) : RouteAction() {
        override fun Updater.apply() {
            // This is nullable because response and note updates have nothing to forward, and the
            // null case is filtered out below.
            val routeOutput: RouteOutput? = when (output) {
                is StopOutput.StopCompleted -> RouteOutput.StopCompleted(
                    tasks = output.tasks,
                    noteChanges = output.noteChanges
                )

                is StopOutput.SyncRouteRequested -> RouteOutput.SyncRouteRequested
                is StopOutput.ImmediatelyUploadTask -> RouteOutput.ImmediatelyUploadTask(output.task)
                is StopOutput.RemoveOrdersRequested -> RouteOutput.RemoveOrdersRequested(
                    ids = output.ids,
                    skipReasonId = output.skipReasonId,
                    description = output.description
                )

                is StopOutput.SplitPackagesRequested -> RouteOutput.SplitPackagesRequested(
                    ids = output.ids,
                )

                // Nothing to forward.
                is StopOutput.ResponsesUpdated -> null

                // Nothing to forward.
                is StopOutput.NoteChangesUpdated -> null

                // Shouldn't happen cuz the other outputs are for legacy Driver and shouldn't be
                // available in rewrite.
                else -> throw IllegalArgumentException(
                    "Shouldn't happen cuz the other outputs are for legacy Driver and shouldn't be available in rewrite: $output"
                )
            }
            // None of the stop outputs are StartRoute, ArriveRequested or LogoutRequested. So
            // queueOrOutput always reaches its else branch and emits them at once.
            if (routeOutput != null) queueOrOutput(routeOutput)
        }
    }
}
