/*
 * Wraps a render context as a no-argument callback that sends ToggleStopTasksExpanded through
 * sendAction; the action carries no data, so repeated calls send the same action.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.backstack.BackStackScreen

internal class ToggleStopTasksExpandedAction(
    private val context: StatefulWorkflow<StopProps, StopState, StopOutput, ModalContainer<BackStackScreen<Any>>>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.sendAction(StopAction.ToggleStopTasksExpanded)
    }
}
