/*
 * Koin definition that builds DrivingWorkflow, getting the navigation worker, summary and geofence
 * workflows and notification manager from the container by type.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.driving.DrivingWorkflow
import org.koin.core.definition.Definition

internal val DrivingWorkflowDefinition: Definition<DrivingWorkflow> = {
    DrivingWorkflow(
        navWorker = get(),
        summaryWorkflow = get(),
        geofenceWorkflow = get(),
        notificationManager = get()
    )
}
