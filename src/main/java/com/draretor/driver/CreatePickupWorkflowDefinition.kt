/*
 * Builds a CreatePickupWorkflow for Koin from four worker factories looked up in the resolving
 * scope: customer search, pickup creation, item search and scanning.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupWorker
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupWorkflow
import com.draretor.driver.common.jvm.root.main.menu.createpickup.SearchCustomersWorker
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.SearchNapaItemsWorker
import com.draretor.driver.common.jvm.workflow.scanner.ScannerWorker


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreatePickupWorkflowDefinition : Function2<Scope, DefinitionParameters, CreatePickupWorkflow> {
    /**
     * The arguments are positional and must follow the constructor's order. Each factory must be
     * registered in the scope, or resolution fails. The definition parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CreatePickupWorkflow(
        scope.get<SearchCustomersWorker.Factory>(),
        scope.get<CreatePickupWorker.Factory>(),
        scope.get<SearchNapaItemsWorker.Factory>(),
        scope.get<ScannerWorker.Factory>()
    )
}
