/*
 * Shows a StopScreen rendering as an Android view: it fills in stop details, the nested task list,
 * the cash-on-delivery amount and the next-task button. The companion object is the ViewFactory.
 * It inflates StopScreenBinding and wraps it in a new runner. The workflow then calls
 * showRendering for each new rendering, which rebinds every field and listener. Optional values
 * are shown only when present.
 */
package com.draretor.driver.common.android.stop

import android.view.HapticFeedbackConstants
import androidx.core.view.isVisible
import com.draretor.driver.common.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.compatMakeLinksClickable
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.getAttrColor
import com.draretor.driver.common.android.util.getColorRes
import com.draretor.driver.common.android.util.hideKeyboard
import com.draretor.driver.common.android.util.setTextAndVisibility
import com.draretor.driver.common.databinding.StopScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.StopScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.backPressedHandler

class StopLayoutRunner(private val binding: StopScreenBinding) : LayoutRunner<StopScreen> {
    companion object : ViewFactory<StopScreen> by LayoutRunner.bind(StopScreenBinding::inflate, ::StopLayoutRunner)

    init {
        // Ensure haptic feedback is enabled
        binding.actionButton.isHapticFeedbackEnabled = true
    }

    override fun showRendering(rendering: StopScreen, viewEnvironment: ViewEnvironment) {
        // An empty handler takes the back press, so back does nothing on this screen.
        binding.root.backPressedHandler = {}

        binding.arrivalTime.text = rendering.timeArrived
        binding.address.text = rendering.stopDetails.address
        binding.zone.setTextAndVisibility(rendering.stopDetails.zone)
        binding.phoneNumber.setTextAndVisibility(rendering.stopDetails.phoneNumber).also { binding.phoneNumber.compatMakeLinksClickable() }
        binding.priorityCode.setTextAndVisibility(rendering.stopDetails.priorityCode)
        binding.loadType.setTextAndVisibility(rendering.stopDetails.loadType)
        // The icon shows if either count exists; pickup 3 with delivery null shows the icon and
        // only the pickup count.
        binding.boxIcon.isVisible = rendering.stopDetails.pickupBoxCount != null || rendering.stopDetails.deliveryBoxCount != null
        binding.pickupBoxCount.setTextAndVisibility(rendering.stopDetails.pickupBoxCount?.toString())
        binding.deliveryBoxCount.setTextAndVisibility(rendering.stopDetails.deliveryBoxCount?.toString())
        // A pending scroll target collapses the stop info, with animation, before the list
        // updates.
        if (rendering.taskList.scrollTo != null) {
            binding.stopInfoLayout.setExpanded(false, true)
        }
        binding.list.update(rendering.taskList, viewEnvironment)

        // COD - Cash On Delivery
        binding.cod.setTextAndVisibility(rendering.cod)
        binding.cod.setTextColor(if (rendering.codWarning) binding.context.getColorRes(R.color.color_error) else binding.context.getAttrColor(android.R.attr.textColorSecondary))
        // This must run after the cod text is set, so the label mirrors its visibility.
        binding.codText.isVisible = binding.cod.isVisible

        binding.actionButton.text = rendering.nextTaskButtonText.translate(binding.context)
        // Listeners are replaced on each render so they call the latest rendering's callback.
        binding.actionButton.setOnClickListener {
            binding.root.hideKeyboard()
            rendering.onNextTaskClicked(false)
        }
        binding.actionButton.setOnLongClickListener {
            binding.root.hideKeyboard()
            it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            rendering.onNextTaskClicked(true)
            // Returning true consumes the long press, so the normal click (false) doesn't also
            // fire.
            true
        }
    }
}
