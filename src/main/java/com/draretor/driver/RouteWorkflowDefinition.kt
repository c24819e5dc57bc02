/*
 * Koin definition that assembles RouteWorkflow from the odometer, break, approve-orders, home,
 * start, stop and driving workflows plus a location worker, all resolved by type.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.RouteWorkflow
import org.koin.core.definition.Definition

internal val RouteWorkflowDefinition: Definition<RouteWorkflow> = {
    RouteWorkflow(
        odometerWorkflow = get(),
        breakWorkflow = get(),
        approveOrdersWorkflow = get(),
        homeWorkflow = get(),
        startWorkflow = get(),
        stopWorkflow = get(),
        drivingWorkflow = get(),
        locationWorker = get()
    )
}
