/*
 * Gives Koin a definition that builds a BreakWorkflow from the SummaryWorkflow and
 * GeofenceWorkflow registered in the resolving scope. The definition parameters are never read.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.onbreak.BreakWorkflow
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceWorkflow
import com.draretor.driver.common.jvm.root.main.summary.SummaryWorkflow


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BreakWorkflowDefinition : Function2<Scope, DefinitionParameters, BreakWorkflow> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        BreakWorkflow(scope.get<SummaryWorkflow>(), scope.get<GeofenceWorkflow>())
}
