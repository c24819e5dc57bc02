/*
 * Supplies Koin with a CreateOrderWorker.Factory that is wired to the StopApi resolved from the
 * calling scope.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.stop.CreateOrderWorker
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateOrderWorkerProvider : Function2<Scope, DefinitionParameters, CreateOrderWorker.Factory> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CreateOrderWorker.Factory {
        // Every invocation constructs a new Factory, and resolution fails with a Koin exception
        // when StopApi is not bound.
        return CreateOrderWorker.Factory(scope.get<StopApi>())
    }
}
