/*
 * Shows a BreakScreen rendering in an inflated break layout, filling the start time, duration and
 * optional summary, and wiring a long press to end the break.
 */
package com.draretor.driver.common.android.menuoptions

import android.view.View
import com.draretor.driver.common.databinding.BreakScreenBinding
import com.draretor.driver.common.jvm.root.main.menu.onbreak.BreakScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory

class BreakLayoutRunner(private val binding: BreakScreenBinding) : LayoutRunner<BreakScreen> {

  override fun showRendering(rendering: BreakScreen, viewEnvironment: ViewEnvironment) {
    rendering.summaryScreen?.let { binding.summaryScreen.update(it, viewEnvironment) }
    // A null summary hides its view instead of leaving stale content shown.
    binding.summaryScreen.visibility = if (rendering.summaryScreen != null) View.VISIBLE else View.GONE

    binding.startedAt.text = rendering.startedAt
    binding.duration.text = rendering.duration
    // Replaced on every rendering so it calls the latest callback; returning true consumes the
    // long press.
    binding.endBreakButton.setOnLongClickListener {
      rendering.onEndBreakClicked()
      true
    }
  }

  /**
   * Lets the companion serve as the view factory, creating a runner per inflated binding.
   */
  companion object : ViewFactory<BreakScreen> by LayoutRunner.bind(
    BreakScreenBinding::inflate, ::BreakLayoutRunner
  )
}
