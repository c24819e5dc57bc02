/*
 * Binds an order so that each output of its order child becomes a HandleOrderOutput action, keyed
 * by the order's id rather than the whole order.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.root.main.route.stop.order.OrderOutput
import com.squareup.workflow1.WorkflowAction

internal class HandleOrderOutputAction(
    private val order: Order
) : (OrderOutput) -> WorkflowAction<StopProps, StopState, StopOutput> {
    override fun invoke(it: OrderOutput): WorkflowAction<StopProps, StopState, StopOutput> =
        StopAction.HandleOrderOutput(orderId = order.id, output = it)
}
