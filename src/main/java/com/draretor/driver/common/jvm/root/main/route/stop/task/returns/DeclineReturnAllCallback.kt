/*
 * Wraps the workflow's declineReturnAll action as a no-argument callback that posts it straight to
 * the render context's actionSink, where the Workflow runtime applies it to ReturnsState.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.squareup.workflow1.StatefulWorkflow

class DeclineReturnAllCallback constructor(
    private val context: StatefulWorkflow<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?, ModalContainer<ReturnsScreen>>.RenderContext,
    private val workflow: ReturnsWorkflow
) : () -> Unit {

    override fun invoke() {
        // Each call sends one more action, so two calls queue declineReturnAll twice.
        context.actionSink.send(workflow.declineReturnAll)
    }

}
