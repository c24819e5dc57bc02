/*
 * Steps a driver through choosing a vehicle as a workflow state machine: each SelectVehicleState
 * is rendered as a dialog, a loading screen or the odometer child, and the states that need remote
 * work start a worker for it. Worker results, child output and dialog taps come back as
 * SelectVehicleAction values, which decide the next state. The first state comes from a saved
 * snapshot if there is one, otherwise from the props. A change to azugaObd later restarts the
 * lookup. The state is saved as UTF-8 JSON so the flow can resume where it stopped.
 */
package com.draretor.driver.common.jvm.root.selectvehicle

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.login.LookupVehicleWorker
import com.draretor.driver.common.jvm.root.main.route.odometer.OdometerProps
import com.draretor.driver.common.jvm.root.main.route.odometer.OdometerWorkflow
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.sendAction
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.runningWorker
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

/**
 * The factories build one worker per state that needs remote work, using that state's vehicle id,
 * OBD value or odometer reading.
 */
class SelectVehicleWorkflow(
  private val getVehicleAvailabilityWorkerFactory: GetVehicleAvailabilityWorker.Factory,
  private val setVehicleWorkerFactory: SetVehicleWorker.Factory,
  private val odometerWorkflow: OdometerWorkflow,
  private val lookupVehicleWorker: LookupVehicleWorker.Factory,
) : StatefulWorkflow<
  SelectVehicleProps,
  SelectVehicleState,
  SelectVehicleOutput,
  Any
  >() {

  override fun onPropsChanged(
    old: SelectVehicleProps,
    new: SelectVehicleProps,
    state: SelectVehicleState
  ): SelectVehicleState = when {
    // The lookup restarts only when azugaObd really changes to a non-blank value. For example,
    // null to "A1" moves to LookingUpVehicle("A1") and drops the current state, while "A1" to ""
    // keeps the state as it is.
    old.azugaObd != new.azugaObd && !new.azugaObd.isNullOrBlank() ->
      SelectVehicleState.LookingUpVehicle(new.azugaObd)
    else -> super.onPropsChanged(old, new, state)
  }

  override fun initialState(
    props: SelectVehicleProps,
    snapshot: Snapshot?
  ): SelectVehicleState = snapshot?.let {
    // A snapshot always wins over the props, and it must decode with the same serializer that
    // snapshotState used.
    defaultJson.decodeFromString<SelectVehicleState>(String(it.bytes.toByteArray(), Charsets.UTF_8))
  }
    ?: when {
      // The order of these branches matters, because odometerOnly wins over the others. It needs
      // lastVehicleId to be set, since a null throws here.
      props.odometerOnly ->
        SelectVehicleState.PromptingOdometer(vehicleId = props.lastVehicleId!!)
      // Here any non-null azugaObd starts a lookup, even a blank one.
      props.azugaObd != null ->
        SelectVehicleState.LookingUpVehicle(azugaObd = props.azugaObd)
      props.selectedVehicleId != null ->
        SelectVehicleState.CheckingAvailability(vehicleId = props.selectedVehicleId)
      else ->
        SelectVehicleState.PromptingSelection
    }

  override fun render(
    props: SelectVehicleProps,
    state: SelectVehicleState,
    context: RenderContext
  ): Any {
    // Sort the list the way the UI should display it.
    val vehicles = props.vehicles.sortedBy { vehicle -> vehicle.name }

    return when (state) {
      // The indexes in items, initialCheckedPos and onChoice all point into the same sorted list,
      // so they stay in step. If lastVehicleId is not in the list, indexOfFirst gives -1.
      SelectVehicleState.PromptingSelection -> AlertDialogScreen(
        title = LocalizedString.SelectVehicleTitle,
        type = AlertDialogScreen.Type.SingleRadio(
          items = vehicles.map { it.name },
          initialCheckedPos = vehicles.indexOfFirst { it.id == props.lastVehicleId },
          onChoice = { index ->
            context.sendAction(SelectVehicleAction.VehicleSelected(vehicles[index].id))
          }
        ),
        onCancelled = { context.sendAction(SelectVehicleAction.Cancelled) }
      )

      is SelectVehicleState.LookingUpVehicle -> {
        // The worker runs while the state stays LookingUpVehicle, and its result comes back as
        // LookupVehicleFinished.
        context.runningWorker(lookupVehicleWorker.create(state.azugaObd)) {
          SelectVehicleAction.LookupVehicleFinished(it)
        }
        LoadingScreen(
          message = LocalizedString.LookingUpVehicle,
          onCancelled = { context.sendAction(SelectVehicleAction.Cancelled) }
        )
      }

      is SelectVehicleState.CheckingAvailability -> {
        context.runningWorker(getVehicleAvailabilityWorkerFactory.create(state.vehicleId)) {
          SelectVehicleAction.CheckAvailabilityFinished(it)
        }
        // The first call needs the vehicle id to be in props.vehicles; if it is missing, first
        // throws.
        LoadingScreen(
          message = LocalizedString.CheckingAvailability(
            of = props.vehicles.first { it.id == state.vehicleId }.name
          ),
          onCancelled = { context.sendAction(SelectVehicleAction.Cancelled) }
        )
      }

      is SelectVehicleState.Setting -> {
        // odometer is null when the odometer prompt was skipped.
        context.runningWorker(setVehicleWorkerFactory.create(state.vehicleId, state.odometer)) {
          SelectVehicleAction.SetVehicleFinished(it)
        }
        LoadingScreen(
          message = LocalizedString.SettingVehicle(
            name = props.vehicles.first { it.id == state.vehicleId }.name
          ),
          onCancelled = { context.sendAction(SelectVehicleAction.Cancelled) }
        )
      }

      is SelectVehicleState.PromptingOdometer -> {
        val vehicle = props.vehicles.first { it.id == state.vehicleId }
        // The last odometer value is filled in only in odometerOnly mode.
        val odometerProps = OdometerProps(
          selectedVehicle = vehicle,
          prefillOdometerWithLastValue = props.odometerOnly,
          showSwitchVehicleButton = true,
          useMetric = props.useMetric,
          startOdometer = null
        )
        // The child's rendering is returned as this workflow's own screen, and each child output
        // is wrapped so this workflow can handle it.
        context.renderChild(odometerWorkflow, odometerProps) { output ->
          SelectVehicleAction.HandleOdometerOutput(output)
        }
      }

      is SelectVehicleState.WarningInUse -> AlertDialogScreen(
        type = AlertDialogScreen.Type.Text(
          text = LocalizedString.VehicleAlreadyInUse(
            name = props.vehicles.first { it.id == state.vehicleId }.name
          )
        ),
        buttons = listOf(
          AlertDialogScreen.Button(
            text = LocalizedString.UseAnyway,
            position = AlertDialogScreen.Button.Position.POSITIVE,
            onClicked = context.eventHandler {
              // The handler reads the state live when the button is clicked, rather than the state
              // from when it was rendered. The cast expects the state to still be WarningInUse at
              // that moment.
              val vehicleId = (this.state as SelectVehicleState.WarningInUse).vehicleId
              // promptForOdometer decides whether a reading is taken before the vehicle is set.
              // Without it, Setting runs with a null odometer.
              this.state = if (props.promptForOdometer) SelectVehicleState.PromptingOdometer(vehicleId)
              else SelectVehicleState.Setting(vehicleId, null)
            }
          ),
          AlertDialogScreen.Button(
            text = LocalizedString.SelectAnotherVehicle,
            position = AlertDialogScreen.Button.Position.NEUTRAL,
            onClicked = context.eventHandler {
              // This goes back to the selection list without leaving the flow.
              this.state = SelectVehicleState.PromptingSelection
            }
          ),
          AlertDialogScreen.Button(
            text = LocalizedString.Cancel,
            position = AlertDialogScreen.Button.Position.NEGATIVE,
            onClicked = {
              context.sendAction(SelectVehicleAction.Cancelled)
            }
          )
        ),
        onCancelled = { context.sendAction(SelectVehicleAction.Cancelled) }
      )
    }
  }

  override fun snapshotState(state: SelectVehicleState): Snapshot = Snapshot.of {
    // The state is written as UTF-8 JSON, which is the form initialState decodes.
    defaultJson.encodeToString<SelectVehicleState>(state).toByteArray(Charsets.UTF_8).toByteString()
  }
}
