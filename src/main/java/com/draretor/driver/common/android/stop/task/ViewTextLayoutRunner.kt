/*
 * Shows a view-text task as one clickable root view; each rendering enables it only while not yet
 * viewed, and the companion factory inflates the binding and builds the runner.
 */
package com.draretor.driver.common.android.stop.task

import com.draretor.driver.common.databinding.ViewTextTaskScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.viewtext.ViewTextScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory

internal class ViewTextLayoutRunner(
    private val binding: ViewTextTaskScreenBinding
) : LayoutRunner<ViewTextScreen> {
  override fun showRendering(
    rendering: ViewTextScreen,
    viewEnvironment: ViewEnvironment
  ) {
    binding.root.isEnabled = !rendering.viewed
    // The listener is replaced on every rendering, so a click calls the newest rendering's
    // callback.
    binding.root.setOnClickListener { rendering.onViewedClicked() }
  }

  companion object : ViewFactory<ViewTextScreen> by LayoutRunner.bind(
    ViewTextTaskScreenBinding::inflate, ::ViewTextLayoutRunner
  )
}
