/*
 * Exposes the DelayWorkflow singleton object to Koin as a definition with no dependencies.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.delay.DelayWorkflow


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DelayWorkflowDefinition : Function2<Scope, DefinitionParameters, DelayWorkflow> {
    /**
     * Returns that same object whatever scope or parameters are passed in.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        DelayWorkflow
}
