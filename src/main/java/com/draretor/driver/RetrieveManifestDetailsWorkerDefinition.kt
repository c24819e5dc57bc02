/*
 * Koin definition that builds a RetrieveManifestDetailsWorker.Factory and hands it the
 * SelectManifestApi resolved from the requesting scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.SelectManifestApi
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker.RetrieveManifestDetailsWorker

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RetrieveManifestDetailsWorkerDefinition: (Scope, DefinitionParameters) -> RetrieveManifestDetailsWorker.Factory {
    override fun invoke(scope: Scope, params: DefinitionParameters): RetrieveManifestDetailsWorker.Factory {
        // scope.get throws if no SelectManifestApi binding exists, so that binding must be loaded
        // wherever this definition runs.
        return RetrieveManifestDetailsWorker.Factory(
            scope.get<SelectManifestApi>(),
        )
    }
}
