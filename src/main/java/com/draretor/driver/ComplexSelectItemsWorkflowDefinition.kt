/*
 * Registers ComplexSelectItemsWorkflow with Koin by returning the singleton object itself.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems.ComplexSelectItemsWorkflow


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ComplexSelectItemsWorkflowDefinition : Function2<Scope, DefinitionParameters, ComplexSelectItemsWorkflow> {
    /**
     * Neither the scope nor the parameters are used, so every resolution yields the same instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ComplexSelectItemsWorkflow
}
