/*
 * Koin definition that builds GeofenceWorkflow from a location worker, a location utility and a
 * beeper, each resolved by type.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceWorkflow
import org.koin.core.definition.Definition

internal val GeofenceWorkflowDefinition: Definition<GeofenceWorkflow> = {
    GeofenceWorkflow(
        locationWorker = get(),
        locationUtil = get(),
        beeper = get()
    )
}
