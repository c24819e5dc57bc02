/*
 * Supplies Koin with an AddItemWorker.Factory: each call of invoke builds a new factory around the
 * StopApi resolved from the calling scope, and the parameters are ignored.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.AddItemWorker
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddItemWorkerFactoryDefinition : (Scope, DefinitionParameters) -> AddItemWorker.Factory {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): AddItemWorker.Factory =
        AddItemWorker.Factory(
            api = scope.get<StopApi>()
        )
}
