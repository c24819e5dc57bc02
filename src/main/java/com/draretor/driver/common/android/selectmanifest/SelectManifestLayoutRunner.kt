/*
 * Shows the manifest picker screen for each SelectManifestScreen rendering. The companion factory
 * inflates the binding and builds one runner per view. The init block sets up the list and filter
 * field once. showRendering then runs for every new rendering, pushing refresh state, list rows
 * and filter text into the views.
 */
package com.draretor.driver.common.android.selectmanifest

import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.addDividers
import com.draretor.driver.common.android.util.disableItemChangeAnimations
import com.draretor.driver.common.android.util.groupieAdapter
import com.draretor.driver.common.android.util.getString
import com.draretor.driver.common.databinding.SelectManifestScreenBinding
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow.SelectManifestScreen
import com.google.android.material.textfield.TextInputLayout
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control

public class SelectManifestLayoutRunner(private val binding: SelectManifestScreenBinding) :
  LayoutRunner<SelectManifestScreen> {

  /**
   * Runs once per inflated view, so setup here is not repeated on each rendering.
   */
  init {
    binding.summariesList.apply {
      addDividers()
      disableItemChangeAnimations()
    }

    binding.filterField.apply {
      layout.hint = binding.getString(R.string.filter_by_name)
      layout.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
    }
  }

  public override fun showRendering(
    rendering: SelectManifestScreen,
    viewEnvironment: ViewEnvironment
  ) {
    binding.summariesListSwipe.isRefreshing = rendering.isRefreshingSummaries
    // The listener is replaced on every rendering so a swipe always calls the newest rendering's
    // onRefreshSummaries.
    binding.summariesListSwipe.setOnRefreshListener { rendering.onRefreshSummaries() }

    // updateAsync diffs the new rows against the current ones asynchronously, and rows match by
    // summary id through SelectableManifestItem.isSameAs.
    binding.summariesList.groupieAdapter
      .updateAsync(rendering.summaries.map { SelectableManifestItem(it, viewEnvironment) })

    rendering.nameFilter.control(binding.filterField.editText)
  }

  public companion object : ViewFactory<SelectManifestScreen> by LayoutRunner.bind(
    SelectManifestScreenBinding::inflate, ::SelectManifestLayoutRunner
  )
}
