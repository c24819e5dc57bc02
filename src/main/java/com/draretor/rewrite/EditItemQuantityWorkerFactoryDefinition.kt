/*
 * Builds an EditItemQuantityWorker.Factory for the dependency container, wiring in the StopApi
 * resolved from the calling scope; a fresh factory is created on each invocation.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.stop.EditItemQuantityWorker
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditItemQuantityWorkerFactoryDefinition : (Scope, DefinitionParameters) -> EditItemQuantityWorker.Factory {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): EditItemQuantityWorker.Factory = EditItemQuantityWorker.Factory(
		api = scope.get<StopApi>()
	)
}
