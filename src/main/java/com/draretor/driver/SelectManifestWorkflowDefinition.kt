/*
 * Koin definition that assembles SelectManifestWorkflow from four resolved dependencies: the
 * factories for manifest summaries, manifest details and manifest selection, plus SummaryWorkflow.
 * Every one of them must be bound in the scope, or resolution fails when this runs.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker.RetrieveManifestDetailsWorker
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker.RetrieveManifestSummariesWorker
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker.SelectManifestWorker
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow.SelectManifestWorkflow
import com.draretor.driver.common.jvm.root.main.summary.SummaryWorkflow

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SelectManifestWorkflowDefinition: (Scope, DefinitionParameters) -> SelectManifestWorkflow {
    override fun invoke(scope: Scope, params: DefinitionParameters): SelectManifestWorkflow {
        // Each dependency is resolved by its own distinct type and passed positionally, so this
        // order has to follow SelectManifestWorkflow's constructor parameters.
        return SelectManifestWorkflow(
            scope.get<RetrieveManifestSummariesWorker.Factory>(),
            scope.get<RetrieveManifestDetailsWorker.Factory>(),
            scope.get<SelectManifestWorker.Factory>(),
            scope.get<SummaryWorkflow>(),
        )
    }
}
