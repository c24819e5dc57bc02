/*
 * Shows a SelectItemsScreen rendering as a list of checkable items, an optional description field
 * and a skip-reason spinner. Adapters and the hint are set once when the runner is built. Each
 * showRendering call then refreshes these views from the rendering.
 */
package com.draretor.driver.common.android.stop

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.draretor.driver.common.android.list.CheckableTextItem
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.disableItemChangeAnimations
import com.draretor.driver.common.android.util.typedAdapter
import com.draretor.driver.common.android.util.update
import com.draretor.driver.common.android.view.SimpleStringArrayAdapter
import com.draretor.driver.common.databinding.SelectItemsScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.selectitems.SelectItemsScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control
import com.xwray.groupie.GroupieAdapter

class SelectItemsLayoutRunner(
  private val binding: SelectItemsScreenBinding
) : LayoutRunner<SelectItemsScreen> {
  /**
   * Serves as the ViewFactory by inflating the binding and wrapping it in a new runner.
   */
  companion object : ViewFactory<SelectItemsScreen> by LayoutRunner.bind(
    SelectItemsScreenBinding::inflate,
    ::SelectItemsLayoutRunner
  )
  
  init {
    /**
     * Set here once, so typedAdapter in showRendering can assume a GroupieAdapter.
     */
    binding.ordersList.adapter = GroupieAdapter()
    binding.ordersList.disableItemChangeAnimations()
    binding.skipReasonSpinner.adapter = SimpleStringArrayAdapter(binding.context)
    binding.description.layout.hint = "Description"
  }
  
  override fun showRendering(
    rendering: SelectItemsScreen,
    viewEnvironment: ViewEnvironment
  ) {
    // Groupie computes the diff against the current items off the main thread before applying it.
    binding.ordersList.typedAdapter<GroupieAdapter>()
      .updateAsync(rendering.items.map(::CheckableTextItem))
    binding.description.layout.isVisible = rendering.description != null
    // Binds the description's controller to the edit text only when a description exists;
    // otherwise the layout is just hidden.
    rendering.description?.control(binding.description.editText)
    
    // With no reasons the spinner is removed from layout rather than left showing stale entries.
    if (rendering.reasons.isEmpty()) {
      binding.skipReasonSpinner.isGone = true
    } else {
      binding.skipReasonSpinner.isGone = false
      binding.skipReasonSpinner.update(rendering.reasons)
    }
  }
}
