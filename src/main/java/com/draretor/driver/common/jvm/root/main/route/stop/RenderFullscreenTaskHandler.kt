/*
 * Keeps one computed fullscreen task, of any task and response type, from construction. It pairs
 * that task with each FullscreenTaskOutput in a HandleFullscreenTaskOutput action, so the stop
 * workflow receives the output together with its task.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.fullscreen.FullscreenTaskOutput
import com.squareup.workflow1.WorkflowAction

internal class RenderFullscreenTaskHandler(
  private val fullscreenTask: ComputedTask<*, *>
) : (FullscreenTaskOutput) -> WorkflowAction<StopProps, StopState, StopOutput> {
  override fun invoke(it: FullscreenTaskOutput) = StopAction.HandleFullscreenTaskOutput(fullscreenTask, it)
}
