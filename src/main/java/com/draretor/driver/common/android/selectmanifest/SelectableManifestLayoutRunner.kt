/*
 * Draws one selectable manifest row. The companion factory inflates the binding and creates the
 * runner. showRendering hands the summary to the embedded manifestSummary view and connects the
 * view-details and select buttons to the rendering's callbacks.
 */
package com.draretor.driver.common.android.selectmanifest

import com.draretor.driver.common.databinding.SelectableManifestScreenBinding
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow.SelectManifestScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory

public class SelectableManifestLayoutRunner(private val binding: SelectableManifestScreenBinding) :
  LayoutRunner<SelectManifestScreen.ManifestSummary> {
  public override fun showRendering(
    rendering: SelectManifestScreen.ManifestSummary,
    viewEnvironment: ViewEnvironment
  ) {
    binding.manifestSummary.update(rendering.summary, viewEnvironment)
    // Click listeners are reset on every rendering, so a reused row calls back for the summary it
    // now shows.
    binding.viewDetailsButton.setOnClickListener { rendering.onViewDetailsClicked() }
    binding.selectSummaryButton.setOnClickListener { rendering.onSelectClicked() }
  }

  public companion object : ViewFactory<SelectManifestScreen.ManifestSummary> by LayoutRunner.bind(
    SelectableManifestScreenBinding::inflate, ::SelectableManifestLayoutRunner
  )
}
