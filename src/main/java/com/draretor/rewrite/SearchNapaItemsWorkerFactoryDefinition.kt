/*
 * Creates a SearchNapaItemsWorker.Factory for the container around the StopApi resolved from
 * scope; the returns workflow built for fullscreen tasks receives this factory type.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.SearchNapaItemsWorker

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchNapaItemsWorkerFactoryDefinition : (Scope, DefinitionParameters) -> SearchNapaItemsWorker.Factory {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchNapaItemsWorker.Factory = SearchNapaItemsWorker.Factory(
		api = scope.get<StopApi>()
	)
}
