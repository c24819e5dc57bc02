/*
 * Supplies the container with the CollectNameWorkflow object itself; nothing is looked up or
 * built, so every resolution yields one shared instance.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.stop.task.collectname.CollectNameWorkflow

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CollectNameWorkflowDefinition : (Scope, DefinitionParameters) -> CollectNameWorkflow {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): CollectNameWorkflow = CollectNameWorkflow
}
