/*
 * Shows an input dialog that asks for an odometer reading. It emits the entered number, a vehicle
 * switch or a cancellation as output. State holds only the text controller. snapshotState saves it
 * as UTF-8 JSON, and initialState reads it back or else builds it from props. Each render parses
 * the text and compares it with a lower bound from props to choose a warning.
 */
package com.draretor.driver.common.jvm.root.main.route.odometer

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen.Button
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen.Type
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.action
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlin.text.Charsets
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

object OdometerWorkflow : StatefulWorkflow<OdometerProps, OdometerState, OdometerOutput, AlertDialogScreen>() {

  /**
   * A saved snapshot takes priority and returns early; props are used only when no snapshot
   * exists.
   */
  override fun initialState(props: OdometerProps, snapshot: Snapshot?): OdometerState {
    snapshot?.bytes?.toByteArray()?.toString(Charsets.UTF_8)
        ?.let { defaultJson.decodeFromString<OdometerState>(it) }
        ?.let { return it }
    val initialOdometer =
        props.selectedVehicle?.lastOdometer?.toString()?.takeIf { props.prefillOdometerWithLastValue }.orEmpty()
    return OdometerState(TextController(initialOdometer))
  }

  override fun render(
    renderProps: OdometerProps,
    renderState: OdometerState,
    context: RenderContext
  ): AlertDialogScreen {
    val enteredAsNumber = renderState.entered.textValue.toLongOrNull()
    // This is the largest allowed jump above the lower bound before a warning appears: 600 with
    // metric units, 400 without.
    val kilometerWarning = if (renderProps.useMetric) 600 else 400

    // Re-render on every text change so the warning and OK button stay current.
    context.runningWorker(
        renderState.entered.onTextChanged.asWorker()
    ) { action { } }

    // The selected vehicle's last reading is used first, and startOdometer is the fallback.
    val lower = renderProps.selectedVehicle?.lastOdometer ?: renderProps.startOdometer?.toLong()

    return AlertDialogScreen(
        title = LocalizedString.EnterOdometerFor(renderProps.selectedVehicle?.name),
        type = Type.Input(
            hint = LocalizedString.Odometer,
            input = renderState.entered,
            warning = when {
              // No warning appears while the text is not a number or no lower bound is known.
              enteredAsNumber == null || lower == null -> null
              // For example, with lower 1000 an entry of 900 warns that the reading is too low;
              // with metric units an entry of 1700 is 700 above, which exceeds 600 and shows the
              // large warning with 700.
              enteredAsNumber < lower -> LocalizedString.LesserOdometerWarning(lower)
              enteredAsNumber - lower > kilometerWarning ->
                LocalizedString.LargeOdometerWarning(enteredAsNumber - lower!!)
              else -> null
            },
            isNumbersOnly = true
        ),
        buttons = listOf(
            Button(
                LocalizedString.Ok,
                Button.Position.POSITIVE,
                isEnabled = enteredAsNumber != null,
                onClicked = context.eventHandler {
                  // The value comes from this render's parse, and the OK button is enabled only
                  // when that parse succeeded.
                  setOutput(
                      OdometerOutput.Entered(enteredAsNumber!!)
                  )
                }
            ),
            if (!renderProps.showSwitchVehicleButton) null else Button(
                LocalizedString.SwitchVehicle,
                Button.Position.NEUTRAL,
                onClicked = context.eventHandler { setOutput(OdometerOutput.SwitchVehicle) }
            ),
            Button(
                LocalizedString.Cancel,
                Button.Position.NEGATIVE,
                onClicked = context.eventHandler { setOutput(OdometerOutput.Cancelled) }
            )
        )
            .filterNotNull(),
        onCancelled = context.eventHandler { setOutput(OdometerOutput.Cancelled) }
    )
  }

  /**
   * The state is encoded as UTF-8 JSON, the same format that initialState decodes.
   */
  override fun snapshotState(state: OdometerState): Snapshot = Snapshot.of {
    defaultJson.encodeToString(state)
        .toByteArray(Charsets.UTF_8)
        .toByteString()
  }
}
