/*
 * Rendering model for the route-start page; StartWorkflow leaves a callback null when that action
 * is not allowed, so a null callback means the action is unavailable.
 */
package com.draretor.driver.common.jvm.root.main.route.start

import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle
import com.draretor.driver.common.jvm.root.main.summary.SummaryScreen

data class StartScreen(
    val routeSummaryScreen: SummaryScreen,
    val vehicle: Vehicle?,
    val isGeofencingEnabled: Boolean,
    val onSelectVehicleClicked: (() -> Unit)?,
    val onTasksClicked: (() -> Unit)?,
    val onStartRouteClicked: (() -> Unit)?,
    val onDvirClicked: (() -> Unit)?,
)
