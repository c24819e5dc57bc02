/*
 * Wraps a render context as a no-argument callback that, each time it is called, sends the
 * ReturnsAcknowledged stop action to the context's action sink.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.backstack.BackStackScreen

internal class AcknowledgeReturnsAction(
    private val context: StatefulWorkflow<StopProps, StopState, StopOutput, ModalContainer<BackStackScreen<Any>>>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(StopAction.ReturnsAcknowledged)
    }
}
