/*
 * Drives the route-start page as a Workflow: it computes the first stop's tasks and whether the
 * route may start, then builds a back stack from the start screen and, during task entry, the stop
 * workflow's screen. Geofence, summary, vehicle-selection and stop child workflows run beside it;
 * geofence, selection and stop outputs become StartAction values, while summary output is dropped.
 * One modal slot shows vehicle selection, a vehicle-mismatch alert or an error snackbar, in that
 * priority. State is saved and restored through JSON snapshots.
 */
package com.draretor.driver.common.jvm.root.main.route.start

import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle
import com.draretor.driver.common.jvm.data.domain.model.route.forStop
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceProps
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceType
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.StopProps
import com.draretor.driver.common.jvm.root.main.route.stop.StopWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskComputer
import com.draretor.driver.common.jvm.root.main.summary.SummaryProps
import com.draretor.driver.common.jvm.root.main.summary.SummaryScreen
import com.draretor.driver.common.jvm.root.main.summary.SummaryWorkflow
import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleProps
import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleWorkflow
import com.draretor.driver.common.jvm.util.RouteUtil
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.sendAction
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.Worker
import com.squareup.workflow1.action
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.backstack.BackStackScreen
import com.squareup.workflow1.ui.backstack.toBackStackScreen
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

class StartWorkflow(
    private val selectVehicleWorkflow: SelectVehicleWorkflow,
    private val summaryWorkflow: SummaryWorkflow,
    private val stopWorkflow: StopWorkflow,
    private val geofenceWorkflow: GeofenceWorkflow,
) : StatefulWorkflow<StartProps, StartState, StartOutput, ModalContainer<BackStackScreen<Any>>>() {

    /**
     * A restored snapshot takes precedence over props; without one, vehicle selection starts open
     * whenever props carry a non-null OBD value.
     */
    override fun initialState(
        props: StartProps,
        snapshot: Snapshot?
    ): StartState =
        snapshot?.toState() ?: if (props.azugaObd != null) {
            StartState(true, false, emptyMap(), null, null, false)
        } else {
            StartState(false, false, emptyMap(), null, null, false)
        }

    override fun onPropsChanged(
        old: StartProps,
        new: StartProps,
        state: StartState,
    ): StartState {
        // A newly reported OBD device opens the vehicle selection
        if (old.azugaObd != new.azugaObd && !new.azugaObd.isNullOrBlank()) {
            return state.copy(selectingVehicle = true)
        }
        // Every other props change keeps the current state.
        return super.onPropsChanged(old, new, state)
    }

    override fun snapshotState(state: StartState): Snapshot = state.toSnapshot()

    override fun render(
        props: StartProps,
        state: StartState,
        context: RenderContext,
    ): ModalContainer<BackStackScreen<Any>> {
        // While an error is set, a 4-second timer worker keyed "clear error" runs and then sends
        // ClearError; once the error is null the worker is no longer rendered, so it stops.
        if (state.error != null) {
            context.runningWorker(Worker.timer(4000L, "clear error")) {
                StartAction.ClearError
            }
        }
        // Tasks are computed only for the manifest's first stop, merged with the stored responses,
        // so the manifest needs at least one stop or first() throws.
        val allTasks = TaskComputer.all(
            config = props.config,
            flavor = props.flavor,
            scannerModule = props.preferences.scannerModule,
            stop = props.manifest.stops.first(),
            orders = props.manifest.orders.forStop(
                stop = props.manifest.stops.first(),
            ),
            responses = state.responses,
            manifestBuiltByDriver = props.manifest.builtByDriver,
        )
        // The route may start only when required tasks are done and the vehicle check passes.
        // Example: tasks done, lastVehicleId 5, conflicting vehicles, not yet confirmed gives
        // false until the driver answers the mismatch alert; with no configured vehicles the
        // vehicle check is skipped.
        val canStartRoute = TaskComputer.isAllRequiredTasksComplete(allTasks) &&
            (props.config.lastVehicleId != null && (state.confirmedVehicle || !props.conflictingVehicles) ||
                props.config.vehicles.isEmpty())
        val currentStop = RouteUtil.getCurrentStop(manifest = props.manifest)
        // Geofence watching pauses while the driver is in task entry or an odometer reading is
        // awaited.
        val isGeofenceEnabled =
            props.config.isGeofencingEnabled && !state.completingTasks && !props.waitingForOdometer
        if (isGeofenceEnabled) {
            // Uses the current stop's own radius when set, otherwise the configured default.
            val radiusMeters = RouteUtil.getCurrentStop(props.manifest).geofenceRadiusMeters?.toDouble()
                ?: props.config.geofenceDefaultRadiusMeters
            // The exit handler closes over canStartRoute and allTasks from this render, so
            // GeofenceTriggered gets the values current when it was last rendered.
            context.renderChild(
                child = geofenceWorkflow,
                props = GeofenceProps(
                    lat = currentStop.lat,
                    lon = currentStop.lon,
                    type = GeofenceType.Exit(props.config.geofenceMinExitSpeedMph),
                    geofenceRadiusMeters = radiusMeters,
                    useDelay = true,
                    doingStopTasks = !canStartRoute,
                ),
                handler = {
                    StartAction.GeofenceTriggered(canStartRoute, allTasks)
                },
            )
        }
        // Summary output is discarded through an empty action; only its body and modals are reused
        // here.
        val summaryModal = context.renderChild(
            child = summaryWorkflow,
            props = SummaryProps.fromManifest(
                manifest = props.manifest,
                settings = props.config.settings,
            ),
            handler = {
                action { }
            },
        )
        // The cast assumes the summary body is a SummaryScreen and throws ClassCastException
        // otherwise.
        val firstSummaryScreen = summaryModal.body as SummaryScreen
        // Null when lastVehicleId is null or matches no configured vehicle.
        val currentVehicle = props.config.vehicles.firstOrNull { it.id == props.config.lastVehicleId }
        // Each button callback is null when its action is unavailable: no vehicles to select, no
        // tasks, route not startable, or DVIR not required by config.
        val firstScreen = StartScreen(
            routeSummaryScreen = firstSummaryScreen,
            vehicle = currentVehicle,
            isGeofencingEnabled = props.config.isGeofencingEnabled,
            onSelectVehicleClicked = if (props.config.vehicles.isEmpty()) null else {
                {
                    context.sendAction(StartAction.SelectVehicleClicked)
                }
            },
            onTasksClicked = if (allTasks.isEmpty()) null else {
                {
                    context.sendAction(StartAction.TasksClicked)
                }
            },
            onStartRouteClicked = if (canStartRoute) {
                {
                    context.sendAction(StartAction.StartRouteClicked(allTasks))
                }
            } else {
                null
            },
            onDvirClicked = if (props.config.completeDVIR) {
                {
                    context.sendAction(StartAction.DvirClicked)
                }
            } else {
                null
            },
        )
        // Only one of these fills the modal slot, checked in order: open vehicle selection, then
        // an unconfirmed vehicle mismatch, then a pending error.
        val startActionBarScreen = if (state.selectingVehicle) {
            context.renderChild(
                child = selectVehicleWorkflow,
                props = SelectVehicleProps(
                    vehicles = props.config.vehicles,
                    lastVehicleId = props.config.lastVehicleId,
                    promptForOdometer = false,
                    odometerOnly = false,
                    useMetric = props.config.useMetric,
                    azugaObd = props.azugaObd,
                    selectedVehicleId = state.vehicleSwitchedTo,
                ),
                handler = { output ->
                    StartAction.HandleSelectVehicleOutput(output)
                },
            )
        } else if (!state.confirmedVehicle && props.conflictingVehicles) {
            // Both names fall back to the generic label when the id matches no configured vehicle.
            val lastVehicleName = props.config.vehicles.nameForId(props.config.lastVehicleId)
            val routeVehicleName = props.config.vehicles.nameForId(props.manifest.vehicleId)
            // Either button sets confirmedVehicle, which removes this alert and unblocks
            // canStartRoute; only the route-vehicle choice reopens selection.
            AlertDialogScreen(
                LocalizedString.Alert,
                AlertDialogScreen.Type.Text(
                    LocalizedString.MismatchedVehicle(
                        lastVehicleName,
                        routeVehicleName,
                    ),
                ),
                listOf(
                    AlertDialogScreen.Button(
                        text = LocalizedString.UseRouteVehicle,
                        position = AlertDialogScreen.Button.Position.POSITIVE,
                        isEnabled = true,
                        onClicked = { context.actionSink.send(useRouteVehicle) },
                    ),
                    AlertDialogScreen.Button(
                        text = LocalizedString.UseSelectedVehicle,
                        position = AlertDialogScreen.Button.Position.NEUTRAL,
                        isEnabled = true,
                        onClicked = {
                            context.actionSink.send(useCurrentVehicle)
                        },
                    ),
                ),
                null,
            )
        } else if (state.error != null) {
            // Only a swipe clears the error at once; other dismissals leave it for the timer
            // worker.
            SnackbarScreen(
                msg = state.error,
                type = SnackbarScreen.Type.ERROR,
                onDismissed = {
                    if (it == SnackbarScreen.DismissalReason.SWIPE) {
                        context.sendAction(StartAction.ClearError)
                    }
                },
            )
        } else {
            null
        }
        // The stop child is rendered on every pass, even outside task entry, so its workflow state
        // survives between visits to the tasks.
        val stopModal = context.renderChild(
            child = stopWorkflow,
            props = StopProps(
                manifest = props.manifest,
                config = props.config,
                preferences = props.preferences,
                flavor = props.flavor,
            ),
            handler = {
                StartAction.HandleStopOutput(it)
            },
        )
        // The stop's screens are used only while completing tasks.
        val innerTaskStopScreen = if (state.completingTasks) stopModal else null
        // The start screen stays at the bottom of the back stack, and the stop's body is pushed on
        // top during task entry.
        return ModalContainer(
            body = listOfNotNull(
                ToolbarContainerScreen(
                    body = firstScreen,
                    toolbar = ToolbarScreen(
                        title = LocalizedString.StartRoute,
                    ),
                ),
                innerTaskStopScreen?.body,
            ).toBackStackScreen(),
            // While completing tasks, only the stop's modals are shown
            modals = innerTaskStopScreen?.modals
                ?: listOfNotNull(
                    startActionBarScreen,
                ) + summaryModal.modals,
        )
    }

    /**
     * Encodes the whole state with defaultJson and stores it as UTF-8 bytes.
     */
    private fun StartState.toSnapshot(): Snapshot =
        Snapshot.of { defaultJson.encodeToString(this).toByteArray().toByteString() }

    /**
     * Reverses toSnapshot by decoding the UTF-8 bytes back into StartState.
     */
    private fun Snapshot.toState(): StartState? =
        defaultJson.decodeFromString<StartState>(bytes.utf8())

    /**
     * Reopens vehicle selection with the manifest's vehicle preselected and marks the mismatch as
     * confirmed so the alert does not return.
     */
    private val useRouteVehicle = action {
        state = state.copy(
            selectingVehicle = true,
            vehicleSwitchedTo = props.manifest.vehicleId,
            confirmedVehicle = true,
        )
    }

    /**
     * Keeps the last-used vehicle and only records the confirmation.
     */
    private val useCurrentVehicle = action {
        state = state.copy(confirmedVehicle = true)
    }
}

/**
 * Returns the first vehicle whose id equals id, or the fixed label when none matches.
 */
fun List<Vehicle>.nameForId(id: Long?): String =
    firstOrNull { it.id == id }?.name ?: "Unnamed Vehicle"
