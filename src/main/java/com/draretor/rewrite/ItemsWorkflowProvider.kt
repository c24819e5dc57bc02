/*
 * Hands Koin the ItemsWorkflow object itself, so every resolution yields the same single instance.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsWorkflow
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ItemsWorkflowProvider : Function2<Scope, DefinitionParameters, ItemsWorkflow> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ItemsWorkflow {
        // No dependencies are resolved, because the object needs no construction.
        return ItemsWorkflow
    }
}
