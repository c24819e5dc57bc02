/*
 * Makes the SelectNextStopWorkflow singleton object available through Koin. Scope and parameters
 * are ignored, so every resolution returns that same object.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.selectnextstop.SelectNextStopWorkflow


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SelectNextStopWorkflowDefinition : Function2<Scope, DefinitionParameters, SelectNextStopWorkflow> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        SelectNextStopWorkflow
}
