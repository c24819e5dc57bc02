/*
 * Runs an order search by invoice as a workflow worker: the Factory holds the StopApi, create
 * supplies the invoice and includeDelivered flag, and runSafely calls searchOrders and converts
 * each returned network order into a domain order, keeping their sequence.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SearchOrdersWorker(
    private val invoice: String,
    private val includeDelivered: Boolean,
    private val api: StopApi
) : SuccessFailureWorker<List<Order>>() {

    override fun runSafely(): Flow<List<Order>> {
        return coFlowOf { api.searchOrders(invoice, includeDelivered) }
            .map { response -> response.orders.map { it.toDomainOrder() } }
    }

    class Factory(private val api: StopApi) {

        fun create(
            invoice: String,
            includeDelivered: Boolean
        ): SearchOrdersWorker {
            // Each call builds a new worker that shares the same api instance.
            return SearchOrdersWorker(invoice, includeDelivered, api)
        }
    }
}
