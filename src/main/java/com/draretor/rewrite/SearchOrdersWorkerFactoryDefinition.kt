/*
 * Creates a SearchOrdersWorker.Factory for the container, wrapping the scope's StopApi, the same
 * API type used by the item-quantity and SearchNapaItemsWorker factories.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.SearchOrdersWorker

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchOrdersWorkerFactoryDefinition : (Scope, DefinitionParameters) -> SearchOrdersWorker.Factory {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchOrdersWorker.Factory =
        SearchOrdersWorker.Factory(
            api = scope.get<StopApi>()
        )
}
