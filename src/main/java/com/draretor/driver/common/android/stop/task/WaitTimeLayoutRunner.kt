/*
 * Renders a wait-time task screen through a workflow LayoutRunner. Each rendering sets the
 * formatted duration, shows the tasks-disabled warning, and labels and wires a single button that
 * either starts or stops.
 */
package com.draretor.driver.common.android.stop.task

import androidx.core.view.isVisible
import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.getString
import com.draretor.driver.common.databinding.WaitTimeTaskScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.waittime.WaitTimeScreen
import com.draretor.driver.common.jvm.util.fromMsDurationToMinsSecsString
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory

class WaitTimeLayoutRunner(private val binding: WaitTimeTaskScreenBinding) :
    LayoutRunner<WaitTimeScreen> {
    override fun showRendering(rendering: WaitTimeScreen, viewEnvironment: ViewEnvironment) {

        binding.apply {
            duration.text = rendering.durationMs.fromMsDurationToMinsSecsString()
            // The warning is visible only when a stop callback is present.
            tasksDisabledWarning.isVisible = rendering.onStopClicked != null

            // A non-null start callback wins, even if a stop callback is also set; this matches
            // the click order below.
            startStopButton.text = getString(
                if (rendering.onStartClicked != null) R.string.start else R.string.stop
            )

            // The listener is replaced on every rendering, so a click always uses the latest
            // rendering's callbacks.
            startStopButton.setOnClickListener {
                // Whichever of the start or stop callbacks is present handles the click
                val onStartStopClicked = (rendering.onStartClicked ?: rendering.onStopClicked)!!
                onStartStopClicked()
            }
        }
    }

    companion object : ViewFactory<WaitTimeScreen> by LayoutRunner.bind(
        WaitTimeTaskScreenBinding::inflate, ::WaitTimeLayoutRunner
    )
}
