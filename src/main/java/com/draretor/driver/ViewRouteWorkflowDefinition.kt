/*
 * Koin definition that builds a ViewRouteWorkflow on the SummaryWorkflow from the resolving scope.
 * BreakWorkflowDefinition resolves that same dependency. The parameters go unused.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.viewroute.ViewRouteWorkflow
import com.draretor.driver.common.jvm.root.main.summary.SummaryWorkflow


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewRouteWorkflowDefinition : Function2<Scope, DefinitionParameters, ViewRouteWorkflow> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ViewRouteWorkflow(scope.get<SummaryWorkflow>())
}
