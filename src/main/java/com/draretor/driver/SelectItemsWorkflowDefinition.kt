/*
 * Makes the SelectItemsWorkflow singleton object available through Koin. The function ignores its
 * scope and parameters and always returns that one object.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.selectitems.SelectItemsWorkflow


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SelectItemsWorkflowDefinition : Function2<Scope, DefinitionParameters, SelectItemsWorkflow> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SelectItemsWorkflow
}
