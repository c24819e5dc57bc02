/*
 * Adapts a Boolean callback into NextTaskClicked stop actions, passing the received flag along
 * with the task list and the next task fixed when the handler was built.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.backstack.BackStackScreen

internal class NextTaskClickedAction(
    private val context: StatefulWorkflow<StopProps, StopState, StopOutput, ModalContainer<BackStackScreen<Any>>>.RenderContext,
    private val tasks: List<ComputedTask<*, *>>,
    private val nextTask: ComputedTask<*, *>,
) : (Boolean) -> Unit {
    /**
     * tasks and nextTask are captured at construction, so each call reports them as they were
     * then.
     */
    override fun invoke(value: Boolean) {
        context.sendAction(StopAction.NextTaskClicked(value, tasks, nextTask))
    }
}
