/*
 * Workflow actions that compute the next Response.Select for a select task from the current props
 * and emit it through setOutput, without touching the TextController map state. Toggling adds or
 * removes one named selection, typing rewrites one selection's comment, and the prefill action
 * builds selections from the preselected names.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.select

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

sealed class SelectAction :
  WorkflowAction<TaskProps<ComputedTask.Type.Select, Response.Select>, MutableMap<String, TextController>, Response.Select?>() {

  data class SelectionToggled(val name: String) : SelectAction() {
    override fun Updater.apply() {
      val oldSelections = props.response?.selections.orEmpty()
      val alreadySelected = oldSelections.any { it.name == name }
      val newSelections = when {
        alreadySelected -> oldSelections.filter { it.name != name }
        else -> {
          // Throws if the name matches no option; the new selection is appended, with its comment
          // seeded from the prompt default.
          val option = props.type.options.first { it.name == name }
          oldSelections + Response.Select.Selection(
            name,
            wasPrompted = option.prompt != null,
            comment = option.prompt?.default
          )
        }
      }
      val newResponse = when {
        // Deselecting the only selected option leaves an empty list, which gives null output
        // unless shouldRecordWhenEmpty keeps an empty Response.Select.
        newSelections.isEmpty() && !props.type.shouldRecordWhenEmpty -> null
        else -> Response.Select(newSelections)
      }

      setOutput(newResponse)
    }
  }

  data class InputChanged(val name: String, val input: String) : SelectAction() {
    override fun Updater.apply() {
      // Requires an existing response; the edited selection is removed and re-added, so it moves
      // to the end of the list.
      val oldSelections = props.response!!.selections
        .filterNot { it.name == name }
      val option = props.type.options.first { it.name == name }

      val newSelection = Response.Select.Selection(
        name,
        wasPrompted = option.prompt != null,
        comment = input.takeUnless(String::isEmpty)
      )

      setOutput(Response.Select(oldSelections + newSelection))
    }
  }

  object EmitPrefilledResponse : SelectAction() {
    override fun Updater.apply() {
      // Selections follow the preselected order, and an unknown name throws.
      val preselected = props.type.preselected.map { name ->
        props.type.options.first { it.name == name }
      }
      val preselectedSelections = preselected.map { option ->
        Response.Select.Selection(
          option.name,
          wasPrompted = option.prompt != null,
          comment = option.prompt?.default
        )
      }
      setOutput(Response.Select(preselectedSelections))
    }
  }
}
