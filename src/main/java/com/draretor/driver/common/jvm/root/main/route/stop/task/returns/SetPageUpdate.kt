/*
 * Switches the visible returns page by writing the given page to activePage; as a singleton it
 * takes the page on each call rather than holding it, and setting the page already shown leaves
 * the state equal to before.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction

object SetPageUpdate : (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater, ReturnsPage) -> Unit {
    override fun invoke(
        updater: WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater,
        page: ReturnsPage
    ) {
        with(updater) {
            state = state.copy(activePage = page)
        }
    }
}
