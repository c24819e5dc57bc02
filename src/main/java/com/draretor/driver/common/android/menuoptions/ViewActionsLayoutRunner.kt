/*
 * Renders a ViewActionsScreen into two filter spinners and a RecyclerView list of action rows
 * built with Groupie. The companion object acts as the ViewFactory: it inflates the binding and
 * constructs the runner, so init runs once per inflated view before any showRendering call. Each
 * showRendering maps the actions to ActionItem rows, diffs them asynchronously, restores the
 * scroll state once the diff is applied, and then updates both spinners. Each ActionItem binds a
 * title, details and a status line, and wires a retry tap only for failed actions.
 */
package com.draretor.driver.common.android.menuoptions

import android.view.View
import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.addDividers
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.disableItemChangeAnimations
import com.draretor.driver.common.android.util.getAttrColor
import com.draretor.driver.common.android.util.getColorRes
import com.draretor.driver.common.android.util.groupieAdapter
import com.draretor.driver.common.android.util.update
import com.draretor.driver.common.android.view.SimpleStringArrayAdapter
import com.draretor.driver.common.databinding.ActionItemBinding
import com.draretor.driver.common.databinding.ViewActionsScreenBinding
import com.draretor.driver.common.jvm.root.main.menu.viewactions.ViewActionsScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class ViewActionsLayoutRunner(
  private val binding: ViewActionsScreenBinding
) : LayoutRunner<ViewActionsScreen> {

  init {
    binding.classFilterSpinner.adapter = SimpleStringArrayAdapter(binding.context)
    binding.statusFilterSpinner.adapter = SimpleStringArrayAdapter(binding.context)
    binding.actionsList.disableItemChangeAnimations()
    binding.actionsList.addDividers()
  }

  override fun showRendering(
    rendering: ViewActionsScreen,
    viewEnvironment: ViewEnvironment
  ) {
    // Keep the scroll position across list updates
    val recyclerViewSavedState = binding.actionsList.layoutManager!!.onSaveInstanceState()
    // The scroll state is captured before the diff and restored in the completion callback, which
    // runs after the adapter has applied the new list; restoring any earlier would be undone by
    // the update.
    binding.actionsList.groupieAdapter.updateAsync(rendering.actions.map(::ActionItem)) {
      binding.actionsList.layoutManager!!.onRestoreInstanceState(recyclerViewSavedState!!)
    }
    binding.statusFilterSpinner.update(rendering.statusFilters)
    binding.classFilterSpinner.update(rendering.classFilters)
  }

  companion object : ViewFactory<ViewActionsScreen> by LayoutRunner.bind(
    ViewActionsScreenBinding::inflate,
    ::ViewActionsLayoutRunner
  )

  class ActionItem(
    private val rendering: ViewActionsScreen.Action
  ) : BindableItem<ActionItemBinding>() {
    override fun getLayout(): Int = R.layout.action_item

    override fun initializeViewBinding(view: View): ActionItemBinding {
      return ActionItemBinding.bind(view)
    }

    override fun bind(
      viewBinding: ActionItemBinding,
      position: Int
    ) {
      viewBinding.title.text = rendering.title
      viewBinding.details.text = rendering.details
      val status = rendering.status
      // The failure check is kept apart from the when expression so that the click and colour
      // branch below can reuse it.
      val failed = status is ViewActionsScreen.Action.Status.Failed
      viewBinding.status.text =
        when (status) {
          ViewActionsScreen.Action.Status.Uploading -> "Uploading..."
          is ViewActionsScreen.Action.Status.Uploaded -> "Uploaded at ${status.succeededAt}"
          is ViewActionsScreen.Action.Status.Failed -> {
            "Failed at ${status.failedAt}\n" +
                "\"${status.error}\"\n" +
                "Tap to retry"
          }
        }
      // Rows are recycled, so both branches must reset the listener and the colour. Otherwise a
      // view reused from a failed row would keep its retry tap and error colour.
      if (failed) {
        viewBinding.root.setOnClickListener {
          // This cast holds because the listener is only installed when failed is true, and status
          // is an immutable local captured by the lambda.
          val failedStatus = status as ViewActionsScreen.Action.Status.Failed
          failedStatus.onRetryClicked()
        }
        viewBinding.status.setTextColor(viewBinding.context.getColorRes(R.color.color_error))
      } else {
        viewBinding.root.setOnClickListener(null)
        viewBinding.status.setTextColor(
          viewBinding.context.getAttrColor(android.R.attr.textColorTertiary)
        )
      }
    }

    /**
     * Matching on id lets Groupie treat an action whose status changed as the same row and rebind
     * it in place. hasSameContentAs uses full equality to decide whether that rebind is needed.
     */
    override fun isSameAs(other: Item<*>): Boolean =
      other is ActionItem &&
          other.rendering.id == rendering.id

    override fun hasSameContentAs(other: Item<*>): Boolean =
      other is ActionItem &&
          other.rendering == rendering
  }
}
