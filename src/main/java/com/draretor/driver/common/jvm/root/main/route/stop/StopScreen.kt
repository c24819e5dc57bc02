/*
 * Describes what the stop screen displays and the callbacks it fires, nesting the task list as its
 * own data class.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.list.StopTasksScreen
import com.draretor.driver.common.jvm.root.main.route.stop.order.OrderScreen
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskCategory
import com.draretor.driver.common.jvm.ui.StopDetailsScreen

class StopScreen(
    val timeArrived: String,
    val stopDetails: StopDetailsScreen,
    val taskList: TaskListScreen,
    val cod: String?,
    val codWarning: Boolean,
    val nextTaskButtonText: LocalizedString,
    val onNextTaskClicked: (Boolean) -> Unit,
) {
    /**
     * scrollTo is keyed like StopProps.responses, by a Long and a task category; onTaskScrolledTo
     * receives such a key, and onOrderRemoved may be null.
     */
    data class TaskListScreen(
        val stopTasks: StopTasksScreen?,
        val orders: List<OrderScreen>,
        val scrollTo: Pair<Long, TaskCategory>?,
        val onTaskScrolledTo: (Pair<Long, TaskCategory>) -> Unit,
        val onOrderRemoved: ((Long) -> Unit)?,
    )
}
