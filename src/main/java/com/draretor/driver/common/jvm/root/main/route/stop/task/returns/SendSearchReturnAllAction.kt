/*
 * Makes the same choice for the search list, judged on the search results and their search
 * quantities: a full return sends toggleReturnAll, anything else sends warnOfReturnAll.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.squareup.workflow1.StatefulWorkflow

class SendSearchReturnAllAction(
    private val context: StatefulWorkflow<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?, ModalContainer<ReturnsScreen>>.RenderContext,
    private val workflow: ReturnsWorkflow,
    private val state: ReturnsState
): () -> Unit {
    override fun invoke() {
        // with(workflow) brings isFullyReturned into scope as a member extension of the workflow;
        // the state it checks is the one captured when this callback was built.
        context.actionSink.send(
            when (with(workflow) { state.search.results.isFullyReturned(state.search.quantities) }) {
                true -> workflow.toggleReturnAll
                false -> workflow.warnOfReturnAll
            }
        )
    }
}
