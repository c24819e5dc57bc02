/*
 * Koin definition for CreateOrderWorker.Factory. When invoked, it looks up StopApi in the given
 * scope and wraps it in a new factory, leaving the definition parameters unused.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.CreateOrderWorker
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateOrderWorkerFactoryDefinition : (Scope, DefinitionParameters) -> CreateOrderWorker.Factory {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CreateOrderWorker.Factory =
        CreateOrderWorker.Factory(
            api = scope.get<StopApi>()
        )
}
