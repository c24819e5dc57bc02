/*
 * Supplies Koin with an AddItemWorker.Factory, using the Scope-and-DefinitionParameters function
 * shape that Koin definitions take.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.stop.AddItemWorker
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddItemWorkerProvider : Function2<Scope, DefinitionParameters, AddItemWorker.Factory> {
    override fun invoke(scope: Scope, params: DefinitionParameters): AddItemWorker.Factory {
        // Koin's get throws if no StopApi can be resolved from this scope.
        return AddItemWorker.Factory(scope.get<StopApi>())
    }
}
