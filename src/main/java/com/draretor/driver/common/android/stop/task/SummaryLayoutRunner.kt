/*
 * Shows a SummaryScreen rendering as one piece of text in the summary view. The companion
 * ViewFactory inflates the binding and builds the runner, and each showRendering sets the text
 * again.
 */
package com.draretor.driver.common.android.stop.task

import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.databinding.TaskInlineSummaryScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.summary.SummaryScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory

@Suppress("RemoveExplicitTypeArguments")
public class SummaryLayoutRunner(private val binding: TaskInlineSummaryScreenBinding) :
    LayoutRunner<SummaryScreen> {

    override fun showRendering(rendering: SummaryScreen, viewEnvironment: ViewEnvironment) {
        // The text is translated with the view's context on every call, so the shown string always
        // matches the latest rendering.
        binding.summary.setText(rendering.text.translate(binding.context))
    }

    public companion object : ViewFactory<SummaryScreen> by LayoutRunner.bind(
        TaskInlineSummaryScreenBinding::inflate,
        ::SummaryLayoutRunner,
    )
}
