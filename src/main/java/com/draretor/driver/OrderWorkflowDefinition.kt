/*
 * Builds an OrderWorkflow for Koin from four scope lookups: the inline task factory,
 * ItemsWorkflow, the edit-invoice worker factory and the item repository factory. Because it pulls
 * InlineTaskWorkflow.Factory, resolving an OrderWorkflow also requires everything that factory's
 * own definition looks up.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemRepository
import com.draretor.driver.common.jvm.root.main.route.stop.EditInvoiceWorker
import com.draretor.driver.common.jvm.root.main.route.stop.order.OrderWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskWorkflow
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderWorkflowDefinition : (Scope, DefinitionParameters) -> OrderWorkflow {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): OrderWorkflow =
        OrderWorkflow(
            inlineTaskWorkflowFactory = scope.get<InlineTaskWorkflow.Factory>(),
            itemsWorkflow = scope.get<ItemsWorkflow>(),
            editInvoiceWorkerFactory = scope.get<EditInvoiceWorker.Factory>(),
            itemRepositoryFactory = scope.get<ItemRepository.Factory>()
        )
}
