/*
 * Sends one request through StopApi.jeffPizza that adds a single part line to an existing order,
 * with its quantity and an optional manufacturer. Factory holds the StopApi, so callers supply
 * only the order and item values. runSafely wraps the one call in coFlowOf. doesSameWorkAs lets
 * the workflow runtime keep a worker that is already running when an equal one is requested again.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.StopApi.PizzaBox
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi.PizzaBox.Pizza.AddItemToOrder
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

class AddItemWorker(
    private val orderId: Long,
    private val partNumber: String,
    private val qty: Long,
    private val manufacturer: String?,
    private val api: StopApi
) : SuccessFailureWorker<Unit>() {
    class Factory(private val api: StopApi) {
        fun create(orderId: Long, partNumber: String, qty: Long, manufacturer: String?) =
            AddItemWorker(orderId, partNumber, qty, manufacturer, api)
    }

    override fun runSafely(): Flow<Unit> = coFlowOf {
        api.jeffPizza(
            pizzaBox = PizzaBox(
                AddItemToOrder(
                    id = orderId,
                    toppings = listOf(
                        AddItemToOrder.Topping(
                            partNumber = partNumber,
                            manufacturer = manufacturer,
                            quantity = qty
                        )
                    )
                )
            )
        )
    }

    /**
     * All four request fields must match. A changed quantity or manufacturer therefore starts a
     * new request instead of reusing the running one.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is AddItemWorker &&
                otherWorker.orderId == orderId &&
                otherWorker.partNumber == partNumber &&
                otherWorker.qty == qty &&
                otherWorker.manufacturer == manufacturer
    }
}
