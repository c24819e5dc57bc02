/*
 * Binds a SummaryScreen.Order rendering to the order summary view, rewriting every visual property
 * on each showRendering call so the reused view matches the latest rendering. A tap on the root
 * calls back into the rendering to toggle expansion. The isExpanded flag then decides whether the
 * details, items list and notes show, and which expand icon is drawn. Nested details and items
 * renderings are passed to their child views through update with the same ViewEnvironment.
 */
package com.draretor.driver.common.android.summary

import androidx.core.view.isVisible
import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.fromDpToPx
import com.draretor.driver.common.android.util.setTextAndVisibility
import com.draretor.driver.common.databinding.SummaryOrderScreenBinding
import com.draretor.driver.common.jvm.root.main.summary.SummaryScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.WorkflowUiExperimentalApi

@OptIn(WorkflowUiExperimentalApi::class)
class SummaryOrderLayoutRunner(
    private val binding: SummaryOrderScreenBinding
) : LayoutRunner<SummaryScreen.Order> {

    override fun showRendering(rendering: SummaryScreen.Order, viewEnvironment: ViewEnvironment) {
        with(binding) {
            // The listener is replaced on every rendering so the tap always calls the current
            // rendering's callback, not one captured from an earlier rendering.
            root.setOnClickListener {
                rendering.onExpansionToggled()
            }
            orderDetails.apply {
                isVisible = rendering.isExpanded
                // Bottom padding is 0 when an item list follows the details, and 8dp converted to
                // pixels otherwise, so the details keep a bottom gap when no items come after
                // them.
                setPadding(
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    if (rendering.items.items.isNotEmpty()) 0 else 8f.fromDpToPx().toInt()
                )
                update(rendering.details, viewEnvironment)
            }
            itemsList.isVisible = rendering.isExpanded
            expandButton.setImageResource(
                when {
                    rendering.isExpanded -> R.drawable.ic_collapse
                    else -> R.drawable.ic_expand
                }
            )
            orderTypeIcon.setImageResource(
                when {
                    rendering.isPickup -> R.drawable.ic_pickup
                    else -> R.drawable.ic_delivery
                }
            )
            header.text = rendering.title
            // Null is passed while collapsed instead of the notes text.
            notes.setTextAndVisibility(if (!rendering.isExpanded) null else rendering.notes)
            itemsList.update(rendering.items, viewEnvironment)
        }
    }

    /**
     * The companion delegates ViewFactory to LayoutRunner.bind, so the class itself can be
     * registered as the factory that inflates the binding and builds a runner.
     */
    @OptIn(WorkflowUiExperimentalApi::class)
    companion object : ViewFactory<SummaryScreen.Order> by LayoutRunner.bind(
        SummaryOrderScreenBinding::inflate,
        ::SummaryOrderLayoutRunner
    )
}
