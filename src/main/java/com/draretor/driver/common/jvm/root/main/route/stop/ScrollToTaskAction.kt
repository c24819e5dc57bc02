/*
 * Handles a scrolled-to notification by looking up the task the captured state is scrolling to. It
 * then sends TaskScrolledTo with the received pair and that task.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskCategory
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.backstack.BackStackScreen

internal class ScrollToTaskAction(
    private val context: StatefulWorkflow<StopProps, StopState, StopOutput, ModalContainer<BackStackScreen<Any>>>.RenderContext,
    private val tasks: List<ComputedTask<*, *>>,
    private val state: StopState
) : (Pair<Long, TaskCategory>) -> Unit {
    override fun invoke(pair: Pair<Long, TaskCategory>) {
        // The lookup uses state.scrollingTo, not the pair argument. It throws NullPointerException
        // if scrollingTo is null and NoSuchElementException if no task matches both the id and the
        // category.
        val task = tasks.first { it.taskId == state.scrollingTo!!.first && it.category == state.scrollingTo!!.second }
        context.sendAction(StopAction.TaskScrolledTo(pair, task))
    }
}
