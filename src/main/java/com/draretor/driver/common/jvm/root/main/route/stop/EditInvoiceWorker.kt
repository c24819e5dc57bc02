/*
 * Replaces the invoice text of one order through StopApi.jeffPizza by wrapping an EditInvoice
 * request in a PizzaBox. Factory supplies the StopApi, and runSafely makes the call.
 * doesSameWorkAs treats workers for the same order and text as the same work, so repeating an
 * unchanged edit keeps the running request, while new text starts another.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.StopApi.PizzaBox
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi.PizzaBox.Pizza.EditInvoice
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

class EditInvoiceWorker(
    private val orderId: Long,
    private val newInvoice: String,
    private val api: StopApi
) : SuccessFailureWorker<Unit>() {
    class Factory(private val api: StopApi) {
        fun create(orderId: Long, newInvoice: String) = EditInvoiceWorker(
            orderId = orderId,
            newInvoice = newInvoice,
            api = api
        )
    }

    override fun runSafely(): Flow<Unit> = coFlowOf {
        api.jeffPizza(
            pizzaBox = PizzaBox(
                EditInvoice(
                    id = orderId,
                    invoice = newInvoice
                )
            )
        )
    }

    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is EditInvoiceWorker &&
                otherWorker.orderId == orderId &&
                otherWorker.newInvoice == newInvoice
    }
}
