/*
 * Immutable render model: a list of queued actions plus toggleable class and status filters, with
 * all times already held as display strings.
 */
package com.draretor.driver.common.jvm.root.main.menu.viewactions

import com.draretor.driver.common.jvm.workflow.Toggleable

data class ViewActionsScreen(
    val actions: List<Action>,
    val classFilters: List<Toggleable<String>>,
    val statusFilters: List<Toggleable<String>>
) {
    data class Action(
        val id: Long,
        val title: String,
        val details: String,
        val timeQueued: String,
        val status: Status
    ) {
        /**
         * Each action has exactly one of three states.
         */
        sealed interface Status {
            object Uploading : Status
            data class Uploaded(val succeededAt: String) : Status
            /**
             * Only the Failed state carries a retry callback, so retry can be offered just for
             * failed actions.
             */
            data class Failed(
                val failedAt: String,
                val error: String,
                val onRetryClicked: () -> Unit
            ) : Status
        }
    }
}
