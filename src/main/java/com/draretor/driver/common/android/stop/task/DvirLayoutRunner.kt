/*
 * Renders a DvirScreen as a vehicle spinner and a launch button. The spinner adapter is created
 * once and refreshed with each rendering's vehicles. The button is enabled only when the rendering
 * supplies onLaunchDvirClicked.
 */
package com.draretor.driver.common.android.stop.task

import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.update
import com.draretor.driver.common.android.view.SimpleStringArrayAdapter
import com.draretor.driver.common.databinding.DvirTaskScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.dvir.DvirScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory

class DvirLayoutRunner(
  private val binding: DvirTaskScreenBinding
) : LayoutRunner<DvirScreen> {

  init {
    binding.optionsSpinner.adapter = SimpleStringArrayAdapter(binding.context)
  }

  override fun showRendering(rendering: DvirScreen, viewEnvironment: ViewEnvironment) {
    binding.optionsSpinner.update(rendering.vehicles, binding.context)
    binding.launchDvirButton.isEnabled = rendering.onLaunchDvirClicked != null
    // This listener relies on the line above: a disabled button delivers no clicks, so the !! is
    // reached only when the callback is present.
    binding.launchDvirButton.setOnClickListener {
      rendering.onLaunchDvirClicked!!.invoke()
    }
  }

  /**
   * The companion acts as the ViewFactory, inflating DvirTaskScreenBinding and creating one runner
   * per inflated view.
   */
  companion object : ViewFactory<DvirScreen> by LayoutRunner.bind(
      DvirTaskScreenBinding::inflate,
      ::DvirLayoutRunner
  )
}
