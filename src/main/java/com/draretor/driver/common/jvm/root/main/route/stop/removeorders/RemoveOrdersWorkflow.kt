/*
 * Runs a dialog for picking which orders to remove and one skip reason, with an optional free-text
 * description. initialState builds the state from the props or restores it from the UTF-8 JSON
 * that snapshotState writes. Both directions use the same defaultJson format and RemoveOrdersState
 * serializer. render turns the state into toggleable rows and two buttons. Their event handlers
 * either replace the state or emit a RemoveOrdersOutput. The description's TextController is kept
 * only while the chosen skip reason asks for one.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.removeorders

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.util.toggle
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.TextController

import kotlin.text.Charsets

import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

import okio.ByteString.Companion.toByteString

internal object RemoveOrdersWorkflow :
  StatefulWorkflow<RemoveOrdersProps, RemoveOrdersState, RemoveOrdersOutput, AlertDialogScreen>() {

  override fun initialState(props: RemoveOrdersProps, snapshot: Snapshot?): RemoveOrdersState =
    snapshot?.let {
      // Restore the state from its JSON-encoded snapshot.
      val json: StringFormat = defaultJson
      json.decodeFromString(
        json.serializersModule.serializer<RemoveOrdersState>(),
        String(it.bytes.toByteArray(), Charsets.UTF_8),
      )
    }
      ?: RemoveOrdersState(
        selectedOrders = props.initiallySelectedOrderIds,
        selectedSkipReasonId = props.skipReasons.first().id,
        description = if (props.skipReasons.first().promptForDescription) TextController() else null,
      )

  override fun render(props: RemoveOrdersProps, state: RemoveOrdersState, context: RenderContext): AlertDialogScreen {
    val title = LocalizedString.RemoveOrders

    val orders = props.orders.map { order ->
      Toggleable(
        content = order.invoice!!,
        isOn = state.selectedOrders.contains(order.id),
        onToggled = context.eventHandler {
          // The handler reads this.state when the event fires rather than the state captured at
          // render, so each toggle builds on the latest selection.
          this.state = this.state.copy(selectedOrders = this.state.selectedOrders.toggle(order.id))
        }
      )
    }

    val skipReasons = props.skipReasons.map { skipReason ->
      Toggleable(
        content = skipReason.text,
        isOn = skipReason.id == state.selectedSkipReasonId,
        onToggled = context.eventHandler {
          this.state = this.state.copy(
            selectedSkipReasonId = skipReason.id,
            description = when {
              // Keeping the existing controller lets typed text survive a switch between two
              // reasons that both prompt. Choosing a reason that does not prompt drops the text.
              skipReason.promptForDescription -> state.description ?: TextController()
              else -> null
            }
          )
        }
      )
    }

    val selectedSkipReasonPromptForDescription = state.description
    val selectedSkipReason = props.skipReasons.firstOrNull { it.id == state.selectedSkipReasonId }

    val screen = RemoveOrdersScreen(
      orders = orders,
      skipReasons = skipReasons,
      description = selectedSkipReasonPromptForDescription
        .takeIf { selectedSkipReason?.promptForDescription == true },
    )

    return AlertDialogScreen(
      title = title,
      type = AlertDialogScreen.Type.Complex(screen),
      buttons = listOf(
        AlertDialogScreen.Button(
          text = LocalizedString.Remove,
          position = AlertDialogScreen.Button.Position.POSITIVE,
          onClicked = context.eventHandler {
            setOutput(
              if (state.selectedOrders.isNotEmpty()) {
                RemoveOrdersOutput.OrdersSelected(
                  ids = state.selectedOrders,
                  skipReasonId = state.selectedSkipReasonId,
                  description = state.description?.textValue
                )
              } else {
                RemoveOrdersOutput.Cancelled
              }
            )
          }
        ),
        AlertDialogScreen.Button(
          text = LocalizedString.Cancel,
          position = AlertDialogScreen.Button.Position.NEGATIVE,
          onClicked = context.eventHandler {
            setOutput(RemoveOrdersOutput.Cancelled)
          }
        ),
      ),
      onCancelled = context.eventHandler {
        setOutput(RemoveOrdersOutput.Cancelled)
      }
    )
  }

  override fun snapshotState(state: RemoveOrdersState): Snapshot {
    val json: StringFormat = defaultJson
    // Encode the state lazily as UTF-8 JSON.
    return Snapshot.of {
      json.encodeToString(json.serializersModule.serializer<RemoveOrdersState>(), state)
        .toByteArray(Charsets.UTF_8)
        .toByteString()
    }
  }
}
