/*
 * Drives a delay form from DelayScreen renderings through a view binding. The constructor sets up
 * the reasons spinner adapter, numeric right-aligned duration input and field hints once. Then
 * showRendering pushes each rendering's reasons, optional comment and minutes into those views.
 * The companion object is the ViewFactory that inflates the binding and builds the runner around
 * it.
 */
package com.draretor.driver.common.android.menuoptions

import android.text.InputType
import android.view.Gravity
import android.view.View
import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.update
import com.draretor.driver.common.android.view.SimpleStringArrayAdapter
import com.draretor.driver.common.databinding.DelayScreenBinding
import com.draretor.driver.common.jvm.root.main.menu.delay.DelayScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control

class DelayLayoutRunner(
  private val binding: DelayScreenBinding
) : LayoutRunner<DelayScreen> {

  /**
   * Runs once per inflated view, so these settings persist across every later rendering.
   */
  init {
    binding.reasonsSpinner.adapter = SimpleStringArrayAdapter(binding.context)
    binding.durationInput.editText.inputType = InputType.TYPE_CLASS_NUMBER
    binding.durationInput.editText.gravity = Gravity.END
    binding.durationInput.layout.hint = binding.context.getString(R.string.minutes_title)
    binding.comments.layout.hint = binding.context.getString(R.string.comments)

  }

  override fun showRendering(
    rendering: DelayScreen,
    viewEnvironment: ViewEnvironment
  ) {
    binding.reasonsSpinner.update(rendering.reasons)
    // The comment field is hidden when the rendering carries no comment, and is bound only when
    // one is present.
    binding.comments.layout.visibility = if (rendering.comment!=null) View.VISIBLE else View.GONE
    rendering.comment?.control (binding.comments.editText)

    rendering.minutes.control(binding.durationInput.editText)

    // Preset durations fill the input and move the cursor to its end
    binding.duration15Button.setOnClickListener {
      binding.durationInput.editText.setText("15")
      // 2 is the length of both "15" and "30".
      binding.durationInput.editText.setSelection(2)
    }
    binding.duration30Button.setOnClickListener {
      binding.durationInput.editText.setText("30")
      binding.durationInput.editText.setSelection(2)
    }
  }

  companion object : ViewFactory<DelayScreen> by LayoutRunner.bind(
    DelayScreenBinding::inflate, ::DelayLayoutRunner
  )
}
