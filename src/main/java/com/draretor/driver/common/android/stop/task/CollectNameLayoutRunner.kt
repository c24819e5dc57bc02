/*
 * Shows the collect-name step through a classic view binding: a spinner of the screen's signers
 * and a text field for typing a new name. Setup that needs no screen data runs once in init, when
 * the runner is built for a freshly inflated layout. showRendering then pushes each
 * CollectNameScreen into the spinner and the field. The companion object is the view factory that
 * inflates the binding and builds the runner.
 */
package com.draretor.driver.common.android.stop.task

import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.getString
import com.draretor.driver.common.android.util.update
import com.draretor.driver.common.databinding.CollectNameTaskScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.collectname.CollectNameScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control

/**
 * Runs [CollectNameScreen] using the
 * [collect_name_task_screen.xml][com.draretor.driver.common.R.layout.collect_name_task_screen]
 * layout.
 */
class CollectNameLayoutRunner(
  private val binding: CollectNameTaskScreenBinding
) : LayoutRunner<CollectNameScreen> {

  /**
   * This runs once per inflated view, so the hint, keyboard flags and adapter are not reset on
   * every rendering.
   */
  init {
    binding.newName.layout.hint = binding.getString(R.string.new_name)

    binding.newName.editText.inputType =
      InputType.TYPE_CLASS_TEXT or
        InputType.TYPE_TEXT_FLAG_CAP_WORDS or
        InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
    binding.newName.editText.imeOptions = EditorInfo.IME_ACTION_DONE

    // The adapter starts empty; showRendering fills it from the signers each time.
    binding.names.adapter =
      ArrayAdapter<Any?>(binding.context, android.R.layout.simple_spinner_item).apply {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
      }
  }

  override fun showRendering(
    rendering: CollectNameScreen,
    viewEnvironment: ViewEnvironment
  ) {
    binding.names.update(rendering.signers, binding.context)
    // control keeps the screen's text controller and this field in step, so typed text reaches the
    // workflow without resetting the text on each call.
    rendering.manualName.control(binding.newName.editText)
  }

  /**
   * Delegating to LayoutRunner.bind lets CollectNameLayoutRunner itself be used wherever a
   * ViewFactory<CollectNameScreen> is expected.
   */
  companion object : ViewFactory<CollectNameScreen> by LayoutRunner.bind(
    CollectNameTaskScreenBinding::inflate,
    ::CollectNameLayoutRunner
  )
}
