/*
 * Renders a select task as a screen that lists every option with its selected flag and a toggle
 * callback. For a selected option with a prompt, a TextController kept in the state map under the
 * option's name holds an editable comment. Text changes in that comment run as a worker that sends
 * InputChanged. The map is written to UTF-8 JSON for snapshots and read back in initialState.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.select

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.StatefulTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.serializer
import okio.ByteString.Companion.toByteString

// State: comment text controllers of the selected options, keyed by option name.
object SelectWorkflow :
  StatefulTaskWorkflow<ComputedTask.Type.Select, Response.Select, MutableMap<String, TextController>, SelectScreen>() {
  /**
   * With no snapshot the state starts as an empty map; otherwise the bytes are decoded with the
   * same serializer that snapshotState encodes with, so the two must stay in step.
   */
  override fun initialState(
    props: TaskProps<ComputedTask.Type.Select, Response.Select>,
    snapshot: Snapshot?
  ): MutableMap<String, TextController> =
    snapshot?.let {
      defaultJson.decodeFromString(
        defaultJson.serializersModule.serializer<MutableMap<String, TextController>>(),
        String(it.bytes.toByteArray(), Charsets.UTF_8)
      )
    } ?: mutableMapOf()

  override fun snapshotState(state: MutableMap<String, TextController>): Snapshot {
    val json = defaultJson
    return Snapshot.of {
      json.encodeToString(
        json.serializersModule.serializer<MutableMap<String, TextController>>(),
        state
      ).toByteArray(Charsets.UTF_8).toByteString()
    }
  }

  override fun render(
    renderProps: TaskProps<ComputedTask.Type.Select, Response.Select>,
    renderState: MutableMap<String, TextController>,
    context: RenderContext
  ): SelectScreen {
    // The constant key keeps one side effect running across renders while there is no response and
    // shouldRecordWhenEmpty holds, instead of sending the action on every render.
    if (renderProps.response == null && renderProps.type.shouldRecordWhenEmpty) context.runningSideEffect(
      "create prefilled response"
    ) { context.sendAction(SelectAction.EmitPrefilledResponse) }
    return SelectScreen(renderProps.type.options.map { optionType ->
      val isSelected = renderProps.response?.selections?.find {
        it.name == optionType.name
      } != null
      Toggleable(
        SelectScreen.Option(
          name = optionType.name,
          comment = if (isSelected && optionType.prompt != null) {
            // getOrPut reuses the controller across renders, but its text is reset on every render
            // to the response's comment, or to "" when that is null.
            renderState.getOrPut(optionType.name) { TextController() }.also { textController ->
              textController.textValue =
                renderProps.response?.selections?.find { it.name == optionType.name }?.comment ?: ""
              textController.onTextChanged.asWorker()
                .also {
                  // Keying by option name gives each option's comment stream its own worker.
                  context.runningWorker(it, optionType.name) { text ->
                    SelectAction.InputChanged(optionType.name, text)
                  }
                }
            }
          } else null,
          commentNumbersOnly = optionType.prompt?.numbersOnly == true,
          commentHint = optionType.prompt?.hint
        ), isSelected
      ) {
        context.sendAction(SelectAction.SelectionToggled(optionType.name))
      }
    })
  }
}
