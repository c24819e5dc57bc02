/*
 * Wraps the workflow's add action in a no-argument callback; each invoke reads workflow.add and
 * passes it to the captured render context through sendAction, so nothing is sent when the
 * callback is built, only when it is called.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow

class SendAddAction(
    private val context: StatefulWorkflow<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?, ModalContainer<ReturnsScreen>>.RenderContext,
    private val workflow: ReturnsWorkflow
): () -> Unit {
    override fun invoke() {
        context.sendAction(
            workflow.add
        )
    }
}
