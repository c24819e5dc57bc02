/*
 * Koin definition that builds GetStopVehiclesWorker.Factory from the container's StopApi;
 * resolution throws if no StopApi is bound.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import com.draretor.driver.common.jvm.root.main.route.stop.task.dvir.GetStopVehiclesWorker
import org.koin.core.definition.Definition

internal val GetStopVehiclesWorkerFactoryDefinition: Definition<GetStopVehiclesWorker.Factory> = {
    GetStopVehiclesWorker.Factory(
        api = get<StopApi>(),
    )
}
