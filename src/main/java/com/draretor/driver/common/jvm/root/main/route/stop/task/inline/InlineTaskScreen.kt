/*
 * Display model for one inline task row: its category, id, title, a nested screen of any type,
 * completion status, collapse and enabled flags, and callbacks.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.inline

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskCategory

/**
 * The apply-all and click callbacks are nullable, but every screen must supply the collapse
 * toggle.
 */
data class InlineTaskScreen(
    val category: TaskCategory,
    val taskId: Long,
    val title: LocalizedString,
    val taskScreen: Any,
    val status: Status,
    val collapsed: Boolean,
    val isEnabled: Boolean,
    val onApplyAllClicked: (() -> Unit)?,
    val onCollapseToggled: () -> Unit,
    val onClicked: (() -> Unit)?,
) {
    enum class Status {
        COMPLETE, INCOMPLETE, INCOMPLETE_REQUIRED
    }
}
