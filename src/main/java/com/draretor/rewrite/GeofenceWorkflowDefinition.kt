/*
 * Creates a GeofenceWorkflow for the dependency container by resolving its LocationWorker.Factory,
 * LocationUtil and Beeper from the calling scope, building a new workflow on each invocation.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.platform.Beeper
import com.draretor.driver.common.jvm.platform.LocationUtil
import com.draretor.driver.common.jvm.root.main.LocationWorker
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceWorkflow

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GeofenceWorkflowDefinition :
    (Scope, DefinitionParameters) -> GeofenceWorkflow {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GeofenceWorkflow =
        GeofenceWorkflow(
            locationWorker = scope.get<LocationWorker.Factory>(),
            locationUtil = scope.get<LocationUtil>(),
            beeper = scope.get<Beeper>()
        )
}
