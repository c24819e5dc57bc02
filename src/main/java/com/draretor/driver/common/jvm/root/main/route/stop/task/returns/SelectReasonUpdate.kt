/*
 * Records the chosen return reason and keeps the comment field in step with whether that reason
 * asks for a comment.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.data.domain.model.config.ReturnReason
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

class SelectReasonUpdate(
    private val reason: ReturnReason,
    private val state: ReturnsState,
): (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) -> Unit {
    override fun invoke(updater: WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) {
        with(updater) {
            state = state.copy(
                selectedReturnReasonId = reason.id
            )
            // When the reason prompts, an existing TextController is kept, so text already typed
            // survives a switch between two prompting reasons; when it does not prompt, the field
            // and any text in it are dropped.
            when (reason.promptForComment) {
                true -> {
                    // Only creates a comment field if the render-time state had none
                    if (this@SelectReasonUpdate.state.comments == null) {
                        // The null check reads the render-time state, but this copy builds on the
                        // updater's state, which already holds the new selectedReturnReasonId.
                        state = state.copy(
                            comments = TextController()
                        )
                    }
                }
                false -> {
                    state = state.copy(
                        comments = null
                    )
                }
            }
        }
    }
}
