/*
 * Works out which part of a delivery route the driver is in from the props alone, then renders the
 * child workflow for that stage and turns each child's output into a RouteAction. Its own state is
 * small: whether arrival was geofenced, an output held back until an odometer reading arrives, and
 * when the speed first fell low. While en route with tracking allowed, a location worker feeds
 * each fix to checkForUnplannedStop. Whenever an output is waiting, the odometer child is added as
 * an extra modal. The state is saved as JSON in snapshotState and read back in initialState.
 */
package com.draretor.driver.common.jvm.root.main.route

import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle
import com.draretor.driver.common.jvm.data.domain.model.route.Stop
import com.draretor.driver.common.jvm.data.domain.model.route.forStop
import com.draretor.driver.common.jvm.root.main.LocationWorker
import com.draretor.driver.common.jvm.root.main.menu.onbreak.BreakProps
import com.draretor.driver.common.jvm.root.main.menu.onbreak.BreakWorkflow
import com.draretor.driver.common.jvm.root.main.route.approve.ApproveOrdersProps
import com.draretor.driver.common.jvm.root.main.route.approve.ApproveOrdersWorkflow
import com.draretor.driver.common.jvm.root.main.route.driving.DrivingProps
import com.draretor.driver.common.jvm.root.main.route.driving.DrivingWorkflow
import com.draretor.driver.common.jvm.root.main.route.home.HomeProps
import com.draretor.driver.common.jvm.root.main.route.home.HomeWorkflow
import com.draretor.driver.common.jvm.root.main.route.odometer.OdometerProps
import com.draretor.driver.common.jvm.root.main.route.odometer.OdometerWorkflow
import com.draretor.driver.common.jvm.root.main.route.start.StartProps
import com.draretor.driver.common.jvm.root.main.route.start.StartWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.StopProps
import com.draretor.driver.common.jvm.root.main.route.stop.StopWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskComputer
import com.draretor.driver.common.jvm.util.RouteUtil
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.action
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.backstack.BackStackScreen
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

/**
 * The child workflows and the location worker factory are injected, so each stage's screen comes
 * from its own workflow and this class only routes between them.
 */
internal class RouteWorkflow(
        private val odometerWorkflow: OdometerWorkflow,
        private val breakWorkflow: BreakWorkflow,
        private val approveOrdersWorkflow: ApproveOrdersWorkflow,
        private val homeWorkflow: HomeWorkflow,
        private val startWorkflow: StartWorkflow,
        private val stopWorkflow: StopWorkflow,
        private val drivingWorkflow: DrivingWorkflow,
        private val locationWorker: LocationWorker.Factory
) : StatefulWorkflow<RouteProps, RouteState, RouteOutput, ModalContainer<*>>() {

  /**
   * The stage is never stored in state. The stage getter computes it again from the props on each
   * render, so a change in the manifest moves the route to its new stage without any action here.
   */
  enum class Stage {
    BREAK,
    HOME,
    APPROVE,
    START,
    DEPART,
    ENROUTE,
    AT_STOP,
  }

  /**
   * The snapshot bytes are read as UTF-8 JSON, which is the format snapshotState writes. With no
   * snapshot, a fresh RouteState is used, and a snapshot that fails to decode throws from here.
   */
  override fun initialState(props: RouteProps, snapshot: Snapshot?): RouteState = snapshot?.let {
    defaultJson.decodeFromString<RouteState>(
        String(it.bytes.toByteArray(), Charsets.UTF_8)
    )
  } ?: RouteState(false, null, null)

  override fun render(
    props: RouteProps,
    renderState: RouteState,
    context: RenderContext
  ): ModalContainer<*> {
    // The worker runs only while it is rendered, so leaving ENROUTE or turning tracking off stops
    // location updates. The constant key keeps the same worker running across renders instead of
    // starting a new one each time.
    if (props.stage == Stage.ENROUTE && !props.config.restrictTracking) {
      val locationUpdatesWorker = locationWorker.create(1000L, false)
      context.runningWorker(
          worker = locationUpdatesWorker,
          key = "",
      ) { location ->
        checkForUnplannedStop(location)
      }
    }

    // Each branch yields a child rendering whose body and modals are wrapped below. In DEPART the
    // block's value is the driving rendering, but the stop child is still rendered, so its outputs
    // are still handled.
    val body = when (props.stage) {
      // The stage getter returns BREAK only when breakStartedAtMs is non-null, so the !! here
      // cannot fail. The current stop and its orders stay null when there is no manifest.
      Stage.BREAK -> context.renderChild(
          child = breakWorkflow,
          props = BreakProps(
              currStop = props.manifest?.let { RouteUtil.getCurrentStop(it) },
              currStopOrders = props.manifest?.orders?.forStop(RouteUtil.getCurrentStop(props.manifest)),
              settings = props.config.settings,
              geofenceMaxEnterMph = props.config.geofenceMaxEnterSpeedMph,
              geofenceMinExitMph = props.config.geofenceMinExitSpeedMph,
              geofenceRadiusMeters = props.config.geofenceDefaultRadiusMeters,
              startedAtMs = props.breakStartedAtMs!!,
          )
      ) { RouteAction.HandleBreakOutput(it) }
      // APPROVE needs a manifest that has a pending-acceptance order, so the manifest is never
      // null in this branch.
      Stage.APPROVE -> context.renderChild(
          child = approveOrdersWorkflow,
          props = ApproveOrdersProps(
              manifest = props.manifest!!,
              settings = props.config.settings,
              navApp = props.preferences.navApp,
          )
      ) { RouteAction.HandleApproveOutput(it) }
      // HOME is reached with no manifest, with no current stop, or once the last stop is
      // completed, so only the config and the OBD value are passed.
      Stage.HOME -> context.renderChild(
          child = homeWorkflow,
          props = HomeProps(
              config = props.config,
              azugaObd = props.azugaObd
          )
      ) { output -> RouteAction.HandleHomeOutput(output) }
      // The start screen is told it is waiting for the odometer only when the held output is a
      // StartRoute. Any other held output leaves this flag false.
      Stage.START -> {
        context.renderChild(
            child = startWorkflow,
            props = StartProps(
                manifest = props.manifest!!,
                config = props.config,
                preferences = props.preferences,
                flavor = props.flavor,
                waitingForOdometer = renderState.waitingForOdometerOutput is RouteOutput.StartRoute,
                azugaObd = props.azugaObd
            )
        ) { output -> RouteAction.HandleStartOutput(output) }
      }
      Stage.DEPART -> {
        // DEPART means the current stop is completed and a next stop exists, because a completed
        // stop with no next stop becomes HOME. That is why getNextStop can use !! below.
        val manifest = props.manifest!!
        context.renderChild(
            child = stopWorkflow,
            props = StopProps(
                manifest = manifest,
                config = props.config,
                preferences = props.preferences,
                flavor = props.flavor
            )
        ) { output -> RouteAction.HandleStopOutput(output) }
        // Driving heads for the next stop and departs from the current one. isFinalStop compares
        // the next stop with the manifest's last stop, and stopIndex is -1 if indexOf finds no
        // match.
        context.renderChild(
            child = drivingWorkflow,
            props = DrivingProps(
                targetStop = RouteUtil.getNextStop(manifest)!!,
                stopOrders = manifest.orders.forStop(RouteUtil.getNextStop(manifest)!!),
                stopIndex = manifest.stops.indexOf(RouteUtil.getNextStop(manifest)),
                departingStop = RouteUtil.getCurrentStop(manifest),
                wasArrivalGeofenced = renderState.wasArrivalGeofenced,
                isFinalStop = RouteUtil.getNextStop(manifest) == manifest.stops.last(),
                config = props.config,
                preferences = props.preferences,
                hasTasks = false
            )
        ) { output -> RouteAction.HandleDrivingOutput(output) }
      }
      // En route, the target is the current unarrived stop. hasTasks asks TaskComputer with no
      // responses, so it is true if the stop has any task at all. Geofencing is turned off while
      // any output waits on an odometer reading.
      Stage.ENROUTE ->
        context.renderChild(
            child = drivingWorkflow,
            props = DrivingProps(
                targetStop = RouteUtil.getCurrentStop(props.manifest!!),
                stopOrders = props.manifest.orders.forStop(RouteUtil.getCurrentStop(props.manifest)),
                stopIndex = props.manifest.stops.indexOf(RouteUtil.getCurrentStop(props.manifest)),
                departingStop = null,
                wasArrivalGeofenced = null,
                isFinalStop = RouteUtil.getCurrentStop(props.manifest) == props.manifest.stops.last(),
                config = props.config,
                preferences = props.preferences,
                hasTasks = TaskComputer.all(
                    config = props.config,
                    flavor = props.flavor,
                    scannerModule = props.preferences.scannerModule,
                    stop = RouteUtil.getCurrentStop(props.manifest),
                    orders = props.manifest.orders.forStop(RouteUtil.getCurrentStop(props.manifest)),
                    responses = emptyMap(),
                    manifestBuiltByDriver = props.manifest.builtByDriver
                ).isNotEmpty(),
                disableGeofence = renderState.waitingForOdometerOutput != null
            )
        ) { output -> RouteAction.HandleDrivingOutput(output) }
      // At the stop only the stop child renders, and the driving child is dropped from the tree.
      Stage.AT_STOP -> {
        context.renderChild(
            child = stopWorkflow,
            props = StopProps(
                manifest = props.manifest!!,
                config = props.config,
                preferences = props.preferences,
                flavor = props.flavor
            )
        ) { output -> RouteAction.HandleStopOutput(output) }
      }
    }

    // While an output is waiting on an odometer reading, the odometer prompt is shown
    // as an extra modal on top of the route screen's own modals.
    val odometerScreen: AlertDialogScreen? = renderState.waitingForOdometerOutput?.let {
      // The vehicle is the first one whose id equals lastVehicleId, or null if none match.
      val vehicle: Vehicle? = props.config.vehicles.firstOrNull { vehicle ->
        vehicle.id == props.config.lastVehicleId
      }
      // The last reading is prefilled everywhere except while en route.
      val oilHours = props.stage != Stage.ENROUTE
      // A start reading is passed only for an ArriveRequested at the route's last stop. Any other
      // held output, or arriving at a stop that is not last, gives null.
      val startOdometer = props.manifest?.startOdometer
          .takeIf { renderState.waitingForOdometerOutput is RouteOutput.ArriveRequested
              && props.manifest?.let { manifest -> RouteUtil.getCurrentStop(manifest) } == props.manifest?.stops?.last()
          }
      // The odometer child's output goes to HandleOdometerOutput, which decides what happens to
      // the held output.
      context.renderChild(
          child = odometerWorkflow,
          props = OdometerProps(
              selectedVehicle = vehicle,
              prefillOdometerWithLastValue = oilHours,
              showSwitchVehicleButton = false,
              useMetric = props.config.useMetric,
              startOdometer = startOdometer
          )
      ) { RouteAction.HandleOdometerOutput(it) }
    }

    // The odometer screen comes after the child's own modals, and filterNotNull drops it when
    // nothing is waiting.
    val modals = (body.modals + odometerScreen).filterNotNull()
    // Every child rendering must carry a body, because the !! throws otherwise. The body is
    // wrapped in a BackStackScreen.
    return ModalContainer(
        body = BackStackScreen(body.body!!),
        modals = modals
    )
  }

  // Remembers when the driver dropped to or below the speed threshold and, once they pick up
  // speed again after longer than the trigger duration, reports an unplanned stop.
  private fun checkForUnplannedStop(location: Location): WorkflowAction<RouteProps, RouteState, RouteOutput> =
    action {
      // A fix without a speed is ignored completely, so any low-speed timer already running is
      // left as it is.
      val speed = location.speedMph ?: return@action
      val speedTrigger = UNPLANNED_STOP_SPEED_THRESHOLD_MPH
      val timeTriggerMs = UNPLANNED_STOP_TRIGGER_DURATION_MS

      // For example, speed falls to 2 mph at t=0 and 0 is recorded. A fix at 10 mph at t=360000
      // gives a duration of 360000, which is more than 300000, so an UnplannedStopTriggered output
      // is emitted. If speed rose at t=200000 instead, nothing is emitted. In both cases the timer
      // is cleared.
      if (speed > speedTrigger) {
        state.unplannedStopStartedAtMs?.let {
          val duration = location.timestampMs - it
          if (duration > timeTriggerMs) {
            setOutput(RouteOutput.UnplannedStopTriggered(duration, location.timestampMs))
          }
        }
        // The timer is cleared on every fast fix, whether or not an output was emitted, so the
        // next slowdown measures from a fresh start.
        state = state.copy(unplannedStopStartedAtMs = null)
      } else if (state.unplannedStopStartedAtMs == null) {
        // Only the first slow fix sets the start time, and later slow fixes keep it. A speed of
        // exactly 3.5 mph counts as stopped.
        state = state.copy(unplannedStopStartedAtMs = location.timestampMs)
      }
    }

  /**
   * The checks run in priority order: an active break outranks pending approvals, which outrank
   * any stop status.
   */
  val RouteProps.stage: Stage
    get() = when {
      breakStartedAtMs != null -> Stage.BREAK
      // A single order pending acceptance is enough to hold the route in APPROVE, whatever the
      // stops' statuses are.
      manifest?.orders?.any { it.isPendingAcceptance } == true -> Stage.APPROVE
      else -> when (val focusStop = manifest?.let { RouteUtil.getCurrentStop(it) }) {
        // No manifest, or a manifest with no current stop, shows HOME.
        null -> Stage.HOME
        else -> when {
          // A completed stop with no stop after it means the route is done.
          focusStop.status is Stop.Status.Completed
              && manifest?.let { RouteUtil.getNextStop(it) } == null -> Stage.HOME
          // The start stop stays in the start stage until the driver departs from it.
          focusStop.relativeRoutePosition == Stop.RelativeRoutePosition.START
              && focusStop.status != Stop.Status.Departed -> Stage.START
          // Order matters: the checks above take precedence over the plain status checks below.
          focusStop.status is Stop.Status.Arrived -> Stage.AT_STOP
          focusStop.status is Stop.Status.Completed -> Stage.DEPART
          // Any status other than Arrived, Completed or Unarrived reaches the else branch and
          // throws IllegalArgumentException out of render.
          focusStop.status is Stop.Status.Unarrived -> Stage.ENROUTE
          else -> throw IllegalArgumentException()
        }
      }
    }

  /**
   * The state is encoded as UTF-8 JSON, which is the format initialState decodes.
   */
  override fun snapshotState(state: RouteState): Snapshot {
    return Snapshot.of {
      defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString()
    }
  }

  /**
   * With these values, 300000 ms is five minutes spent at or below 3.5 mph.
   */
  companion object {
    // How long the speed must stay at or below [UNPLANNED_STOP_SPEED_THRESHOLD_MPH] to
    // count as an unplanned stop.
    private const val UNPLANNED_STOP_TRIGGER_DURATION_MS = 300000L
    // The speed at or below which we count somebody as stopped.
    private const val UNPLANNED_STOP_SPEED_THRESHOLD_MPH = 3.5
  }
}
