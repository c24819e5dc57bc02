/*
 * Koin definition that builds a DatatracWorkflow from two worker factories held in the resolving
 * scope: one submits the password and one opens custom tabs.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.platform.CustomTabsWorker
import com.draretor.driver.common.jvm.root.main.menu.datatrac.DatatracWorkflow
import com.draretor.driver.common.jvm.root.main.menu.datatrac.SubmitDatatracPasswordWorker


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DatatracWorkflowDefinition : Function2<Scope, DefinitionParameters, DatatracWorkflow> {
    /**
     * The parameters argument is unused, and both factories are looked up again on every call.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = DatatracWorkflow(
        scope.get<SubmitDatatracPasswordWorker.Factory>(),
        scope.get<CustomTabsWorker.Factory>()
    )
}
