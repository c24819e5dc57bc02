/*
 * Binds an OrderDetailsScreen rendering onto the order details layout. The companion ViewFactory
 * inflates OrderDetailsBinding and wraps it in a runner, and each new rendering then arrives
 * through showRendering. That method pushes every field into its matching view, turning the counts
 * into strings and the duration into text through translate with the view's context. It then
 * colours the total by its warning flag.
 */
package com.draretor.driver.common.android

import com.draretor.driver.common.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.getAttrColor
import com.draretor.driver.common.android.util.getColorRes
import com.draretor.driver.common.android.util.setTextAndVisibility
import com.draretor.driver.common.databinding.OrderDetailsBinding
import com.draretor.driver.common.jvm.ui.OrderDetailsScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory

class OrderDetailsLayoutRunner(
    private val binding: OrderDetailsBinding
) : LayoutRunner<OrderDetailsScreen> {
    override fun showRendering(
        rendering: OrderDetailsScreen,
        viewEnvironment: ViewEnvironment
    ) = with(binding) {
        confirmationNumber.setTextAndVisibility(rendering.confirmationNumber)
        po.setTextAndVisibility(rendering.po)
        total.setTextAndVisibility(rendering.total)
        // The safe call keeps an absent count as null rather than the text "null", while a count
        // of 3 becomes "3".
        boxCount.setTextAndVisibility(rendering.boxCount?.toString())
        itemQty.setTextAndVisibility(rendering.itemQty?.toString())
        orderedBy.setTextAndVisibility(rendering.orderedBy)
        hostItemId.setTextAndVisibility(rendering.hostItemId)
        duration.setTextAndVisibility(rendering.duration?.translate(binding.context))
        requestedTimes.setTextAndVisibility(rendering.requestedTimes)
        requestedPickupTimes.setTextAndVisibility(rendering.requestedPickupTimes)
        loadType.setTextAndVisibility(rendering.loadType)
        priorityCode.setTextAndVisibility(rendering.priorityCode)
        // The colour is set on every call in both branches, so a reused view drops the error
        // colour once the warning clears. The else branch reads the theme's secondary text colour.
        total.setTextColor(
            if (rendering.totalWarning) {
                binding.context.getColorRes(R.color.color_error)
            } else {
                binding.context.getAttrColor(android.R.attr.textColorSecondary)
            }
        )
    }

    companion object : ViewFactory<OrderDetailsScreen> by LayoutRunner.bind(
        OrderDetailsBinding::inflate, ::OrderDetailsLayoutRunner
    )
}
