/*
 * Builds a Koin module that registers eight workflows with single, so each one is created on first
 * lookup and then shared by every later request. Each get() argument is resolved from the Koin
 * graph by the type of the matching constructor parameter.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.RouteWorkflow
import com.draretor.driver.common.jvm.root.main.route.approve.ApproveOrdersWorkflow
import com.draretor.driver.common.jvm.root.main.route.driving.DrivingWorkflow
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceWorkflow
import com.draretor.driver.common.jvm.root.main.route.home.HomeWorkflow
import com.draretor.driver.common.jvm.root.main.route.odometer.OdometerWorkflow
import com.draretor.driver.common.jvm.root.main.route.start.StartWorkflow
import com.draretor.driver.common.jvm.root.main.summary.SummaryWorkflow
import org.koin.dsl.module

/**
 * Workflow Module
 */
val workflowModule = module {

    /** workflows */
    single { RouteWorkflow(get(), get(), get(), get(), get(), get(), get(), get()) }

    single { StartWorkflow(get(), get(), get(), get()) }

    single { DrivingWorkflow(get(), get(), get(), get()) }

    single { SummaryWorkflow(get()) }

    single { GeofenceWorkflow(get(), get(), get()) }

    single { HomeWorkflow(get(), get(), get()) }

    single { ApproveOrdersWorkflow(get()) }

    // Supplies OdometerWorkflow as a value rather than through a constructor call, so nothing is
    // resolved for it.
    single { OdometerWorkflow }
}
