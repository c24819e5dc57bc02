/*
 * Renders one collapsible task row that wraps a nested task screen. Each call sets the title, the
 * status icon and the apply-to-all button, and rebinds the click listeners to the current
 * rendering. It then passes the nested screen to the child container. Finally it walks the root's
 * last child and all its descendants, disabling or re-enabling them to follow the rendering's
 * enabled flag, and uses each view's tag to remember which views this code disabled.
 */
package com.draretor.driver.common.android.stop.task

import android.view.View
import androidx.core.view.children
import com.draretor.driver.common.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.applyToSelfAndAllChildren
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.databinding.InlineTaskScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory

class InlineTaskLayoutRunner(
  private val binding: InlineTaskScreenBinding
) : LayoutRunner<InlineTaskScreen> {

  override fun showRendering(
    rendering: InlineTaskScreen,
    viewEnvironment: ViewEnvironment
  ) {
    with(binding) {
      root.setOnClickListener {
        rendering.onClicked?.let { it() }
      }
      title.text = rendering.title.translate(context)
      // The apply-to-all button appears only for COMPLETE with a callback. Any other status value
      // reaches the else branch and keeps whatever icon and button visibility the previous
      // rendering left.
      when (rendering.status) {
        InlineTaskScreen.Status.COMPLETE -> {
          completionIndicator.setImageResource(R.drawable.ic_check_green)
          applyResultToAllOrders.visibility =
            if (rendering.onApplyAllClicked != null) View.VISIBLE else View.GONE
        }
        InlineTaskScreen.Status.INCOMPLETE_REQUIRED -> {
          completionIndicator.setImageResource(R.drawable.ic_warning)
          applyResultToAllOrders.visibility = View.GONE
        }
        InlineTaskScreen.Status.INCOMPLETE -> {
          completionIndicator.setImageDrawable(null)
          applyResultToAllOrders.visibility = View.GONE
        }
        else -> {}
      }
      applyResultToAllOrders.setOnClickListener {
        // This forced call can only run while the button is visible, and it is visible only when
        // onApplyAllClicked is non-null.
        rendering.onApplyAllClicked!!()
      }
      toggleExpansion.setOnClickListener { rendering.onCollapseToggled() }
      toggleExpansion.setImageResource(
        if (rendering.collapsed) R.drawable.ic_expand
        else R.drawable.ic_collapse
      )
      taskChildLayout.visibility = if (rendering.collapsed) View.GONE else View.VISIBLE
      // The nested screen is updated even while the row is collapsed, so its content stays current
      // and only its visibility changes.
      taskChildLayout.update(rendering.taskScreen, viewEnvironment)
      // The tag records ownership: false means this code disabled the view, and true means this
      // code re-enabled it. For example, an enabled view under a disabled rendering becomes
      // disabled with tag false, and the next enabled rendering turns it back on with tag true. A
      // view that was already disabled has a tag that isn't false, so it stays disabled.
      root.children.last().applyToSelfAndAllChildren { view ->
        if (view.isEnabled && !rendering.isEnabled) {
          // We want to disable this view if the parent is disabled
          view.isEnabled = false
          // Set the marker so we know what this ultimately was
          // when restoring
          view.tag = false
        } else if (!view.isEnabled && rendering.isEnabled && view.tag == false) {
          // Only restore the state if this view is one we
          // disabled
          view.isEnabled = true
          // We set the marker for each view for persisting state
          view.tag = true
        } else if (view.isEnabled != view.tag) {
          // If the view's state changed for other "reasons", clear the tag
          view.tag = null
        }
      }
    }
  }

  companion object : ViewFactory<InlineTaskScreen> by LayoutRunner.bind(
    InlineTaskScreenBinding::inflate,
    ::InlineTaskLayoutRunner
  )
}
