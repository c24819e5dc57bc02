package com.draretor.driver.start

import androidx.core.view.isVisible
import com.draretor.driver.common.jvm.root.main.route.start.StartScreen
import com.draretor.driver.rewrite.databinding.StartScreenBinding
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory

/**
 * The route's start screen: the route summary, the current vehicle and the buttons to change it,
 * do the tasks, fill the DVIR and start the route. A button whose callback is null is hidden, except
 * the start button, which stays in view but disabled.
 */
class StartLayoutRunner(
    private val binding: StartScreenBinding,
) : LayoutRunner<StartScreen> {

    override fun showRendering(rendering: StartScreen, viewEnvironment: ViewEnvironment) {
        with(binding) {
            routeSummary.update(rendering.routeSummaryScreen, viewEnvironment)
            vehicle.text = rendering.vehicle?.name
            vehicleLayout.isEnabled = rendering.onSelectVehicleClicked != null
            vehicleLayout.setOnClickListener { rendering.onSelectVehicleClicked?.invoke() }
            vehicle.setOnClickListener { rendering.onSelectVehicleClicked?.invoke() }
            geofencingEnabledMsg.isVisible = rendering.isGeofencingEnabled
            tasksButton.isVisible = rendering.onTasksClicked != null
            tasksButton.setOnClickListener { rendering.onTasksClicked?.invoke() }
            dvirButton.isVisible = rendering.onDvirClicked != null
            dvirButton.setOnClickListener { rendering.onDvirClicked?.invoke() }
            startRouteButton.isEnabled = rendering.onStartRouteClicked != null
            startRouteButton.setOnClickListener { rendering.onStartRouteClicked?.invoke() }
        }
    }

    /**
     * Inflates StartScreenBinding and wraps it in a StartLayoutRunner for each StartScreen view.
     */
    companion object : ViewFactory<StartScreen> by LayoutRunner.bind(
        StartScreenBinding::inflate,
        ::StartLayoutRunner,
    )
}
