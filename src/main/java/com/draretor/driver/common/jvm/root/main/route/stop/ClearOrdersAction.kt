/*
 * Wraps a render context as a no-argument callback that sends RemoveOrdersClicked through the
 * sendAction helper.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.backstack.BackStackScreen

internal class ClearOrdersAction(
    private val context: StatefulWorkflow<StopProps, StopState, StopOutput, ModalContainer<BackStackScreen<Any>>>.RenderContext
) : () -> Unit {
    override fun invoke() {
        // The action always carries an empty list of orders, whatever the state is when the
        // callback is called.
        context.sendAction(StopAction.RemoveOrdersClicked(listOf()))
    }
}
