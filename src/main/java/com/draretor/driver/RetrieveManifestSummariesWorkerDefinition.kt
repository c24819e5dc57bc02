/*
 * Koin definition that builds a RetrieveManifestSummariesWorker.Factory and gives it the
 * SelectManifestApi resolved from the requesting scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.SelectManifestApi
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker.RetrieveManifestSummariesWorker

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RetrieveManifestSummariesWorkerDefinition: (Scope, DefinitionParameters) -> RetrieveManifestSummariesWorker.Factory {
    override fun invoke(scope: Scope, params: DefinitionParameters): RetrieveManifestSummariesWorker.Factory {
        // The API is fetched at each invoke, so the SelectManifestApi binding's own lifetime
        // decides which instance the factory receives.
        return RetrieveManifestSummariesWorker.Factory(
            scope.get<SelectManifestApi>(),
        )
    }
}
