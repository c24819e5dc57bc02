/*
 * Koin definition that builds a SearchOrdersWorker.Factory with an api that the Koin scope
 * resolves by its type.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.SearchOrdersWorker
import org.koin.core.definition.Definition

internal val searchOrdersWorkerFactoryDefinition: Definition<SearchOrdersWorker.Factory> =
    { SearchOrdersWorker.Factory(api = get()) }
