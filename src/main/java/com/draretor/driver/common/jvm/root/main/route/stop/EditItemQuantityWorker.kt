/*
 * Sets one item's quantity on an order by calling StopApi.updateItemQuantity directly, not through
 * the jeffPizza envelope that the other order workers use. Factory supplies the StopApi.
 * doesSameWorkAs matches on order, item and quantity, so each new quantity for the same item
 * starts a fresh request.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

class EditItemQuantityWorker(
    private val orderId: Long,
    private val itemId: Long,
    private val updatedQuantity: Long,
    private val api: StopApi
) : SuccessFailureWorker<Unit>() {
    class Factory(private val api: StopApi) {
        fun create(orderId: Long, itemId: Long, updatedQuantity: Long) = EditItemQuantityWorker(
            orderId = orderId,
            itemId = itemId,
            updatedQuantity = updatedQuantity,
            api = api
        )
    }

    override fun runSafely(): Flow<Unit> = coFlowOf {
        api.updateItemQuantity(
            orderId = orderId,
            itemId = itemId,
            quantity = updatedQuantity
        )
    }

    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is EditItemQuantityWorker &&
                otherWorker.orderId == orderId &&
                otherWorker.itemId == itemId &&
                otherWorker.updatedQuantity == updatedQuantity
    }
}
