/*
 * A no-argument callback that, each time it is called, sends StopAction.CreateOrder through the
 * stop workflow render context it was built with.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.backstack.BackStackScreen

private class CreateOrderClick(
    val context: StatefulWorkflow<StopProps, StopState, StopOutput, ModalContainer<BackStackScreen<Any>>>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.sendAction(StopAction.CreateOrder)
    }
}
