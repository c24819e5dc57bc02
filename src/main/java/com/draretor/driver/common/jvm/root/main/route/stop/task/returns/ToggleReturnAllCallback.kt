package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.squareup.workflow1.StatefulWorkflow

/**
 * Callback for the return-all toggle; each call sends workflow.toggleReturnAll to the render
 * context's action sink.
 */
class ToggleReturnAllCallback constructor(
    private val context: StatefulWorkflow<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?, ModalContainer<ReturnsScreen>>.RenderContext,
    private val workflow: ReturnsWorkflow
) : () -> Unit {

    override fun invoke() {
        context.actionSink.send(workflow.toggleReturnAll)
    }

}
