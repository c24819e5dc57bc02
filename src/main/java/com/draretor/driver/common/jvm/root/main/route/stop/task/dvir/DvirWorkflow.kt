/*
 * Drives a DVIR task: it fetches the stop's vehicles, lets the driver pick one, then launches a
 * DVIR flow and waits for it to close. The state moves from GettingVehicles to GotVehicles or
 * Error when the vehicle worker reports back. The launch action sets isDvirOpen and emits
 * Response.Dvir. While that flag is set, render keeps the DVIR worker running until its output
 * fires dvirClosed. State is saved as JSON by snapshotState and restored in initialState.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.dvir

import com.draretor.driver.common.jvm.platform.DvirWorker
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.StatefulTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.action
import com.squareup.workflow1.runningWorker
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

class DvirWorkflow(
  private val getStopVehiclesWorkerFactory: GetStopVehiclesWorker.Factory,
  private val dvirWorker: DvirWorker.Factory,
) : StatefulTaskWorkflow<ComputedTask.Type.Dvir, Response.Dvir, DvirState, DvirScreen>() {

  override fun initialState(
    props: TaskProps<ComputedTask.Type.Dvir, Response.Dvir>,
    snapshot: Snapshot?
  ): DvirState =
    snapshot?.let {
      // Decodes the UTF-8 JSON written by snapshotState; with no snapshot the flow starts by
      // fetching vehicles.
      defaultJson.decodeFromString<DvirState>(String(it.bytes.toByteArray(), Charsets.UTF_8))
    } ?: DvirState.GettingVehicles

  override fun render(
    props: TaskProps<ComputedTask.Type.Dvir, Response.Dvir>,
    state: DvirState,
    context: RenderContext
  ): DvirScreen {
    // The worker runs only while the state is GettingVehicles, so any transition out of that state
    // stops it.
    if (state is DvirState.GettingVehicles) {
      context.runningWorker(
        getStopVehiclesWorkerFactory.create(props.type.clientId)
      ) {
        action {
          // A failed result becomes Error with the DVIR closed; success starts GotVehicles with
          // nothing selected and the DVIR closed.
          val throwable = it.exceptionOrNull()
          this.state = when {
            throwable != null -> DvirState.Error(throwable, false)
            else -> DvirState.GotVehicles(it.getOrThrow(), null, false)
          }
        }
      }
    } else if (state is DvirState.GotVehicles && state.isDvirOpen) {
      // When selectedId matches no vehicle, for example because the list came back empty, the DVIR
      // worker gets a null id and name.
      val selectedVehicle = state.vehicles.firstOrNull { vehicle ->
        vehicle.id == state.selectedId
      }
      context.runningWorker(
        dvirWorker.create(
          props.type.siteUrl,
          props.type.driverPin,
          selectedVehicle?.id,
          selectedVehicle?.name
        )
      ) {
        // Any output from the DVIR worker clears isDvirOpen, so the next render no longer runs
        // that worker.
        dvirClosed
      }
    } else if (state is DvirState.Error && state.isDvirOpen) {
      context.runningWorker(
        dvirWorker.create(
          props.type.siteUrl,
          props.type.driverPin,
          null,
          null
        )
      ) {
        dvirClosed
      }
    }

    return DvirScreen(
      vehicles = when (state) {
        // A placeholder row is shown switched on while vehicles load, and toggling it does
        // nothing.
        DvirState.GettingVehicles -> listOf(Toggleable<LocalizedString>(LocalizedString.RetrievingVehicles, true) {})
        is DvirState.GotVehicles -> when {
          state.vehicles.isNotEmpty() ->
            listOf(
              Toggleable<LocalizedString>(
                content = LocalizedString.SelectVehicle,
                isOn = state.selectedId == null,
                onToggled = context.eventHandler {
                  // Selecting the prompt row clears the choice, which hides the launch button
                  // again.
                  this.state = state.copy(selectedId = null)
                }
              )
            ) + state.vehicles.map { vehicle ->
              Toggleable<LocalizedString>(
                content = LocalizedString.Raw(vehicle.name),
                isOn = state.selectedId == vehicle.id,
                onToggled = context.eventHandler {
                  this.state = state.copy(selectedId = vehicle.id)
                }
              )
            }
          else -> listOf(
            Toggleable<LocalizedString>(
              content = LocalizedString.NoVehiclesReturned,
              isOn = true,
              onToggled = context.eventHandler {
                // With an empty vehicle list, tapping the row retries the fetch.
                this.state = DvirState.GettingVehicles
              }
            )
          )
        }
        is DvirState.Error -> listOf(
          Toggleable<LocalizedString>(
            content = LocalizedString.CouldntRetrieveVehicles,
            isOn = true,
            onToggled = context.eventHandler {
              this.state = DvirState.GettingVehicles
            }
          )
        )
      },
      // Available once a vehicle is picked, when no vehicles were returned, or after the lookup failed
      onLaunchDvirClicked = (
        (
          state is DvirState.GotVehicles &&
            (state.vehicles.isEmpty() || state.selectedId != null)
          ) || state is DvirState.Error
        ).takeIf { it }
        ?.let { { context.actionSink.send(openDvir) } }
    )
  }

  override fun snapshotState(state: DvirState): Snapshot {
    val json = defaultJson
    // The whole sealed state is encoded as UTF-8 JSON, in the format initialState decodes.
    return Snapshot.of { json.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString() }
  }

  private val openDvir =
    action {
      // The task response is reported to the parent as soon as the DVIR is opened, before it
      // closes.
      setOutput(Response.Dvir)
      state = when (val current = state) {
        is DvirState.GotVehicles -> current.copy(isDvirOpen = true)
        is DvirState.Error -> current.copy(isDvirOpen = true)
        // onLaunchDvirClicked is null while GettingVehicles, so the screen offers no way to send
        // this action in that state.
        DvirState.GettingVehicles -> throw IllegalArgumentException()
      }
    }

  private val dvirClosed = action {
    state = when (val current = state) {
      is DvirState.GotVehicles -> current.copy(isDvirOpen = false)
      is DvirState.Error -> current.copy(isDvirOpen = false)
      // dvirClosed is used only by DVIR workers started in GotVehicles or Error, so
      // GettingVehicles is treated as invalid here.
      DvirState.GettingVehicles -> throw IllegalArgumentException()
    }
  }
}
