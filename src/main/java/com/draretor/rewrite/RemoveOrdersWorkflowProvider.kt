/*
 * Hands Koin the RemoveOrdersWorkflow object in the form of a Koin definition, so each lookup
 * returns one shared instance whatever parameters are passed.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.stop.removeorders.RemoveOrdersWorkflow
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RemoveOrdersWorkflowProvider : Function2<Scope, DefinitionParameters, RemoveOrdersWorkflow> {
    override fun invoke(scope: Scope, params: DefinitionParameters): RemoveOrdersWorkflow {
        // Naming the object returns its single existing instance rather than creating one.
        return RemoveOrdersWorkflow
    }
}
