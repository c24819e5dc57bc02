/*
 * Koin definition that builds a GetStopVehiclesWorker.Factory with an api resolved by type from
 * the Koin scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.task.dvir.GetStopVehiclesWorker
import org.koin.core.definition.Definition

internal val getStopVehiclesWorkerFactoryDefinition: Definition<GetStopVehiclesWorker.Factory> =
    { GetStopVehiclesWorker.Factory(api = get()) }
