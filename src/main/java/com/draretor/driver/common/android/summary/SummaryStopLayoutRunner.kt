/*
 * Binds a SummaryScreen.Stop rendering to the stop summary view. Each showRendering call resets
 * click handling, background tint, header colour and every detail field, because the same view is
 * reused across renderings and any value left unset would carry over. Expansion is offered only
 * when the stop has orders. The header's original text colours are captured once at construction
 * so they can be restored after the error colour has been applied.
 */
package com.draretor.driver.common.android.summary

import android.content.res.ColorStateList
import androidx.core.view.isVisible
import com.draretor.driver.common.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.compatMakeLinksClickable
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.getAttrColor
import com.draretor.driver.common.android.util.getColorRes
import com.draretor.driver.common.android.util.setTextAndVisibility
import com.draretor.driver.common.databinding.SummaryStopScreenBinding
import com.draretor.driver.common.jvm.root.main.summary.SummaryScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.WorkflowUiExperimentalApi

@OptIn(WorkflowUiExperimentalApi::class)
class SummaryStopLayoutRunner(
    private val binding: SummaryStopScreenBinding
) : LayoutRunner<SummaryScreen.Stop> {

    /**
     * This is read before any rendering changes the header colour, so the else branch of the
     * geocoded check can restore the theme colours after an ungeocoded stop set the error colour.
     */
    private val defaultHeaderColors: ColorStateList = binding.header.textColors

    override fun showRendering(rendering: SummaryScreen.Stop, viewEnvironment: ViewEnvironment) {
        with(binding) {
            // A stop with no orders has nothing to expand, so its click listener and expand icon
            // are cleared rather than left over from a previous rendering.
            if (rendering.orders.isNotEmpty()) {
                root.setOnClickListener {
                    rendering.onExpansionToggled()
                }
                expandButton.setImageResource(
                    when {
                        rendering.isExpanded -> R.drawable.ic_collapse
                        else -> R.drawable.ic_expand
                    }
                )
            } else {
                root.setOnClickListener(null)
                expandButton.setImageDrawable(null)
            }
            // notMovable is checked before isCurrentStop, so a stop that is both gets the accent
            // tint at alpha 180 of 255.
            if (rendering.notMovable) {
                root.setBackgroundColor(context.getAttrColor(android.R.attr.windowBackground))
                root.backgroundTintList = ColorStateList.valueOf(
                    context.getColorRes(R.color.colorAccent)
                ).withAlpha(180)
                // setOnClickListener above also makes the root clickable, so this has to come
                // after it for a not-movable stop to ignore taps.
                root.isClickable = false
                root.isLongClickable = false
            } else if (rendering.isCurrentStop) {
                // The current stop gets the window background tinted with the pickupInactive
                // colour at full opacity.
                root.setBackgroundColor(context.getAttrColor(android.R.attr.windowBackground))
                root.backgroundTintList = ColorStateList.valueOf(
                    context.getColorRes(R.color.pickupInactive)
                )
            } else {
                // Any other stop drops its background, so no tint from an earlier rendering
                // remains.
                root.background = null
            }
            header.text = rendering.header.translate(context)
            if (!rendering.geocoded) {
                header.setTextColor(context.getColor(R.color.color_error))
            } else {
                header.setTextColor(defaultHeaderColors)
            }
            address.text = rendering.details.address
            zone.setTextAndVisibility(rendering.details.zone)
            phoneNumber.apply {
                setTextAndVisibility(rendering.details.phoneNumber)
                compatMakeLinksClickable()
            }
            priorityCode.setTextAndVisibility(rendering.details.priorityCode)
            loadType.setTextAndVisibility(rendering.details.loadType)
            // The box icon shows if either count is present; with a pickup count of 3 and no
            // delivery count, the icon and "3" show and the delivery count is hidden.
            boxIcon.isVisible = rendering.details.pickupBoxCount != null || rendering.details.deliveryBoxCount != null
            pickupBoxCount.setTextAndVisibility(rendering.details.pickupBoxCount?.toString())
            deliveryBoxCount.setTextAndVisibility(rendering.details.deliveryBoxCount?.toString())
            customerNotes.setTextAndVisibility(rendering.customerNotes)
            driveTime.setTextAndVisibility(rendering.estimatedDriveTime)
        }
    }

    /**
     * The companion serves as the ViewFactory, inflating SummaryStopScreenBinding and wrapping it
     * in a new runner.
     */
    @OptIn(WorkflowUiExperimentalApi::class)
    companion object : ViewFactory<SummaryScreen.Stop> by LayoutRunner.bind(
        SummaryStopScreenBinding::inflate,
        ::SummaryStopLayoutRunner
    )
}
