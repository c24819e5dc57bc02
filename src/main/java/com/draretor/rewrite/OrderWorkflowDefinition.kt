/*
 * Koin definition that assembles OrderWorkflow from four collaborators resolved out of the
 * container: the inline task workflow factory, the items workflow, the invoice-editing worker
 * factory and the item repository factory.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemRepository
import com.draretor.driver.common.jvm.root.main.route.stop.EditInvoiceWorker
import com.draretor.driver.common.jvm.root.main.route.stop.order.OrderWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskWorkflow
import org.koin.core.definition.Definition

/**
 * Each dependency is looked up when this lambda runs, so whether OrderWorkflow gets shared or
 * fresh instances depends on each binding's own scope.
 */
internal val OrderWorkflowDefinition: Definition<OrderWorkflow> = {
    OrderWorkflow(
        inlineTaskWorkflowFactory = get<InlineTaskWorkflow.Factory>(),
        itemsWorkflow = get<ItemsWorkflow>(),
        editInvoiceWorkerFactory = get<EditInvoiceWorker.Factory>(),
        itemRepositoryFactory = get<ItemRepository.Factory>(),
    )
}
