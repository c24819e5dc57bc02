/*
 * Wraps a render context as a no-argument callback that sends ToggleAllOrderDetailsExpanded
 * through the sendAction helper; the action carries no data, so every call sends the same action.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.backstack.BackStackScreen

internal class ToggleAllOrderDetailsExpandedAction(
    private val context: StatefulWorkflow<StopProps, StopState, StopOutput, ModalContainer<BackStackScreen<Any>>>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.sendAction(StopAction.ToggleAllOrderDetailsExpanded)
    }
}
