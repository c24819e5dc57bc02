/*
 * Koin definition that builds a SearchNapaItemsWorker.Factory, passing it an api resolved by type
 * from the Koin scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.SearchNapaItemsWorker
import org.koin.core.definition.Definition

internal val searchNapaItemsWorkerFactoryDefinition: Definition<SearchNapaItemsWorker.Factory> =
    { SearchNapaItemsWorker.Factory(api = get()) }
