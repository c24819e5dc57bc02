/*
 * Koin definition that returns the ItemsWorkflow object itself, so every resolution yields that
 * one instance regardless of scope or parameters.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsWorkflow
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ItemsWorkflowDefinition : (Scope, DefinitionParameters) -> ItemsWorkflow {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ItemsWorkflow =
        ItemsWorkflow
}
