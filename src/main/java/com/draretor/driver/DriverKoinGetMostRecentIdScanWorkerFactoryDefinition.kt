/*
 * Koin definition that builds a GetMostRecentIdScanWorker.Factory; its api argument is looked up
 * by type in the Koin scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.task.idscan.GetMostRecentIdScanWorker
import org.koin.core.definition.Definition

internal val getMostRecentIdScanWorkerFactoryDefinition: Definition<GetMostRecentIdScanWorker.Factory> =
    { GetMostRecentIdScanWorker.Factory(api = get()) }
