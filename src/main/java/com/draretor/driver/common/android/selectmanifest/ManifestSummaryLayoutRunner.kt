/*
 * Shows a ManifestSummaryScreen rendering in an inflated view binding under Square's Workflow UI.
 * The companion object is the ViewFactory: LayoutRunner.bind inflates ManifestSummaryScreenBinding
 * and builds this runner around it. Workflow then calls showRendering for each new rendering, and
 * it rewrites all six views from that rendering, so nothing carries over between renderings.
 * Optional values go through setTextAndVisibility, while the order and stop counts are set as
 * plain text.
 */
package com.draretor.driver.common.android.selectmanifest

import com.draretor.driver.common.android.util.setTextAndVisibility
import com.draretor.driver.common.databinding.ManifestSummaryScreenBinding
import com.draretor.driver.common.jvm.ui.ManifestSummaryScreen
import com.draretor.driver.common.jvm.util.fromMsDurationToHrsMinsString
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import java.math.RoundingMode

class ManifestSummaryLayoutRunner(
    private val binding: ManifestSummaryScreenBinding
) : LayoutRunner<ManifestSummaryScreen> {
    override fun showRendering(
        rendering: ManifestSummaryScreen,
        viewEnvironment: ViewEnvironment) {
        binding.run {
            manifestName.setTextAndVisibility(rendering.name)
            duration.setTextAndVisibility(rendering.durationMs?.fromMsDurationToHrsMinsString())
            // Miles are rounded to one decimal with HALF_UP, using a BigDecimal built from the
            // Double's decimal string: 12.35 shows as "12.4" and 12.34 as "12.3". toPlainString
            // keeps very large or small values out of exponent notation, and a null estMiles stays
            // null through the safe calls.
            distance.setTextAndVisibility(rendering.estMiles?.toBigDecimal()?.setScale(1, RoundingMode.HALF_UP)?.toPlainString())
            // The numInvoices view displays numOrders; it and numStops use plain setText rather
            // than the visibility helper.
            numInvoices.setText(rendering.numOrders.toString())
            numStops.setText(rendering.numStops.toString())
            quantity.setTextAndVisibility(rendering.numItems?.toString())
        }
    }

    /**
     * Delegating ViewFactory to LayoutRunner.bind lets the class name itself be registered
     * wherever a factory for ManifestSummaryScreen is expected.
     */
    companion object: ViewFactory<ManifestSummaryScreen> by LayoutRunner.bind(
        ManifestSummaryScreenBinding::inflate,
        ::ManifestSummaryLayoutRunner
    )
}
