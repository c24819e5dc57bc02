/*
 * Renders the view-text task as a screen without any state of its own. The viewed flag is derived
 * from whether the props already carry a response. A click emits the Response.ViewText object as
 * the workflow's output.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.viewtext

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.StatelessTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response

object ViewTextWorkflow : StatelessTaskWorkflow<ComputedTask.Type.ViewText, Response.ViewText, ViewTextScreen>() {

    override fun render(
        props: TaskProps<ComputedTask.Type.ViewText, Response.ViewText>,
        state: Unit,
        context: RenderContext
    ): ViewTextScreen {
        return ViewTextScreen(
            viewed = props.response != null,
            onViewedClicked = context.eventHandler {
                // This output is emitted on every click, even when a response already exists.
                setOutput(Response.ViewText)
            }
        )
    }
}
