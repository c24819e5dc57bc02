/*
 * Base Worker that answers an ItemRequest with an ItemResponse through SuccessFailureWorker, while
 * concrete repositories are built via Factory.
 */
package com.draretor.driver.common.jvm.data.domain.model.db.item

import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker

abstract class ItemRepository(
    val req: ItemRequest
) : SuccessFailureWorker<ItemResponse>() {
    interface Factory {
        fun create(req: ItemRequest): ItemRepository
    }

    /**
     * Workflow treats workers with equal requests as the same work and keeps the running one
     * instead of restarting it, so equality of req decides reuse.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is ItemRepository && otherWorker.req == req
    }
}
