/*
 * Builds the handler for the complex item-selection output of a returns task. Each output becomes
 * a HandleReturnItemsOutput action that carries the output, the task and the items already chosen.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems.ComplexSelectItemsOutput
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction

internal class HandleReturnItemsOutputAction(
    private val returnsTask: ComputedTask<ComputedTask.Type.Returns, Response.Returns>,
    private val state: StopState
) : (ComplexSelectItemsOutput) -> WorkflowAction<StopProps, StopState, StopOutput> {
    /**
     * The items are read from the state captured at construction. The cast throws
     * ClassCastException unless that state's modal is ReturningItems.
     */
    override fun invoke(it: ComplexSelectItemsOutput): WorkflowAction<StopProps, StopState, StopOutput> =
        StopAction.HandleReturnItemsOutput(
            output = it,
            task = returnsTask,
            items = (state.modal as StopState.Modal.ReturningItems).selectedItemsToReturn
        )
}
