/*
 * Koin definition that builds StartWorkflow from the vehicle selection, summary, stop and geofence
 * workflows, each looked up in the container by type.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.start.StartWorkflow
import org.koin.core.definition.Definition

internal val StartWorkflowDefinition: Definition<StartWorkflow> = {
    StartWorkflow(
        selectVehicleWorkflow = get(),
        summaryWorkflow = get(),
        stopWorkflow = get(),
        geofenceWorkflow = get()
    )
}
