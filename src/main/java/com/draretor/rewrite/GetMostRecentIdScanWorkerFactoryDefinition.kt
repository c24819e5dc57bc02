/*
 * Koin definition that constructs GetMostRecentIdScanWorker.Factory with the container's StopApi,
 * so a StopApi binding such as StopApiDefinition must exist.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import com.draretor.driver.common.jvm.root.main.route.stop.task.idscan.GetMostRecentIdScanWorker
import org.koin.core.definition.Definition

internal val GetMostRecentIdScanWorkerFactoryDefinition: Definition<GetMostRecentIdScanWorker.Factory> = {
    GetMostRecentIdScanWorker.Factory(
        api = get<StopApi>(),
    )
}
