/*
 * Binds a computed task so that each output of its inline task child becomes a
 * HandleInlineTaskOutput stop action naming both that task and the output.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskOutput
import com.squareup.workflow1.WorkflowAction

internal class HandleInlineTaskOutputAction(
    private val task: ComputedTask<*, *>
) : (InlineTaskOutput) -> WorkflowAction<StopProps, StopState, StopOutput> {
    override fun invoke(it: InlineTaskOutput): WorkflowAction<StopProps, StopState, StopOutput> =
        StopAction.HandleInlineTaskOutput(task = task, output = it)
}
