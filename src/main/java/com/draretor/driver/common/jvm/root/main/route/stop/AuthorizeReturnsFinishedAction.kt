/*
 * Turns the result of a returns upload into an AuthorizeReturnsFinished stop action. The action
 * carries that result and is tagged with the task id and category taken from the state captured
 * when the handler was built.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.data.network.model.UploadReturnsResponse
import com.squareup.workflow1.WorkflowAction

internal class AuthorizeReturnsFinishedAction(
    private val state: StopState
) : (Result<UploadReturnsResponse>) -> WorkflowAction<StopProps, StopState, StopOutput> {
    /**
     * The casts throw ClassCastException unless the captured state's modal is AuthorizingReturns.
     * respKey pairs that modal's task id with its category.
     */
    override fun invoke(result: Result<UploadReturnsResponse>): WorkflowAction<StopProps, StopState, StopOutput> =
        StopAction.AuthorizeReturnsFinished(
            uploadReturnsResponse = result,
            respKey = (state.modal as StopState.Modal.AuthorizingReturns).task.taskId to
                    ((state.modal as StopState.Modal.AuthorizingReturns).task.category)
        )
}
