/*
 * Turns raw scanner output into a (String) -> Unit callback for the UI: each call builds a fresh
 * action with workflow.scanned and hands it to the render context's sendAction helper.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow

class ScannedTextAction constructor(
    private val context: StatefulWorkflow<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?, ModalContainer<ReturnsScreen>>.RenderContext,
    private val workflow: ReturnsWorkflow
) : (String) -> Unit {

    override fun invoke(it: String) {
        // The text goes on unchanged, empty strings included, so any filtering is left to the
        // action that workflow.scanned returns.
        context.sendAction(workflow.scanned(it))
    }

}
