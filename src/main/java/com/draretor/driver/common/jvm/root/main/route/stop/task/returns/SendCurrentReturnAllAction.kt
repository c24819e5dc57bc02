/*
 * Acts as the callback for the return-all control on the current list: on invoke it checks,
 * through the workflow's isFullyReturned, whether the stop's items are fully returned at the
 * current quantities, and sends toggleReturnAll if so and warnOfReturnAll if not.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.squareup.workflow1.StatefulWorkflow

class SendCurrentReturnAllAction(
    private val context: StatefulWorkflow<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?, ModalContainer<ReturnsScreen>>.RenderContext,
    private val workflow: ReturnsWorkflow,
    private val props: TaskProps<ComputedTask.Type.Returns, Response.Returns>,
    private val state: ReturnsState
): () -> Unit {
    override fun invoke() {
        // The check uses the props and state captured at construction, not any later state.
        context.actionSink.send(
            when (with(workflow) { props.type.itemsAtStop.isFullyReturned(state.current.quantities) }) {
                true -> workflow.toggleReturnAll
                false -> workflow.warnOfReturnAll
            }
        )
    }
}
