/*
 * Callback bound to a stop workflow render context that takes one order id and sends
 * RemoveOrdersClicked through the sendAction helper.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.backstack.BackStackScreen

internal class RenderRemoveOrders(
  private val context: StatefulWorkflow<StopProps, StopState, StopOutput, ModalContainer<BackStackScreen<Any>>>.RenderContext
) : (Long) -> Unit {
  override fun invoke(id: Long) {
    // The action takes a list, so the single id is wrapped in a one-element list; for example, 42
    // becomes [42].
    context.sendAction(StopAction.RemoveOrdersClicked(listOf(id)))
  }
}
