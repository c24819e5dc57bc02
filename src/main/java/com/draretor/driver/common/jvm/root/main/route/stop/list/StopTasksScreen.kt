/*
 * Stop task list state whose fractions are recomputed from the task statuses on each read.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.list

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskScreen

data class StopTasksScreen(
    val title: LocalizedString,
    val tasks: List<InlineTaskScreen>,
    val isTasksExpanded: Boolean,
    val onClicked: () -> Unit
) {
    /**
     * Fraction in 0..1, not 0..100: 3 COMPLETE tasks out of 4 gives 0.75, and an empty list gives
     * NaN (0f/0).
     */
    val percentOfTasksCompleted: Float
        get() = tasks.count { it.status == InlineTaskScreen.Status.COMPLETE }.toFloat() / tasks.size

    /**
     * Same division, counting only INCOMPLETE_REQUIRED tasks.
     */
    val percentOfTasksRequiredAndIncomplete: Float
        get() = tasks.count { it.status == InlineTaskScreen.Status.INCOMPLETE_REQUIRED }.toFloat() / tasks.size
}
