/*
 * Chooses a dealer: it starts from a restored snapshot or from the props, prompts with a
 * single-choice dialog when needed, then runs a worker that sets the dealer under a loading
 * screen. Choices, cancels and the worker's result all come back as SelectDealerAction values sent
 * through the context.
 */
package com.draretor.driver.common.jvm.root.selectdealer

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.runningWorker
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

class SelectDealerWorkflow(
  private val setDealerWorkerFactory: SetDealerWorker.Factory
) : StatefulWorkflow<SelectDealerProps, SelectDealerState, SelectDealerOutput, Any>() {

  /**
   * A saved snapshot always wins over the props; without one, auto-select and a one-dealer list
   * skip the prompt and go straight to setting.
   */
  override fun initialState(
    props: SelectDealerProps,
    snapshot: Snapshot?
  ): SelectDealerState = snapshot?.bytes
    ?.toByteArray()
    ?.decodeToString()
    ?.let { defaultJson.decodeFromString<SelectDealerState>(it) }
    ?: if (props.autoSelect) {
      // first throws if no dealer carries the current name, so autoSelect needs a matching entry.
      val dealer = props.dealers.first { e -> e.name == props.currentDealerName }
      SelectDealerState.Setting(dealerId = dealer.id)
    } else if (props.dealers.size == 1) {
      SelectDealerState.Setting(dealerId = props.dealers.single().id)
    } else {
      SelectDealerState.PromptingSelection
    }

  override fun render(
    props: SelectDealerProps,
    state: SelectDealerState,
    context: RenderContext
  ): Any = when (state) {
    SelectDealerState.PromptingSelection -> {
      // One sorted list feeds the items, the checked position and onChoice, so a picked index maps
      // to the dealer shown; the position is -1 if the current name is absent.
      val sortedDealers = props.dealers.sortedBy { it.name }
      AlertDialogScreen(
        title = LocalizedString.SelectLocation,
        type = AlertDialogScreen.Type.SingleRadio(
          items = sortedDealers.map { it.name },
          initialCheckedPos = sortedDealers.indexOfFirst { it.name == props.currentDealerName },
          onChoice = {
            context.sendAction(SelectDealerAction.DealerSelected(dealerId = sortedDealers[it].id))
          }
        ),
        onCancelled = { context.sendAction(SelectDealerAction.Cancelled) }
      )
    }
    is SelectDealerState.Setting -> {
      // The worker's result becomes SetDealerFinished; cancelling the loading screen sends
      // Cancelled instead.
      context.runningWorker(
        setDealerWorkerFactory.create(dealerId = state.dealerId)
      ) {
        SelectDealerAction.SetDealerFinished(it)
      }
      LoadingScreen(
        message = LocalizedString.SettingLocation(
          props.dealers.first { it.id == state.dealerId }.name
        ),
        onCancelled = { context.sendAction(SelectDealerAction.Cancelled) }
      )
    }
  }

  /**
   * Writes the UTF-8 JSON that initialState decodes.
   */
  override fun snapshotState(state: SelectDealerState): Snapshot =
    Snapshot.of { defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString() }
}
