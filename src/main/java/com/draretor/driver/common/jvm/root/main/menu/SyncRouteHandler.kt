/*
 * Updater body with Nothing as its state type: it leaves state untouched and only sets
 * SyncRouteRequested as the output delivered to the parent workflow.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.WorkflowAction

/**
 * Emits MenuOutput.SyncRouteRequested, notifying the parent workflow.
 */
internal object SyncRouteHandler : (WorkflowAction<MenuProps, Nothing, MenuOutput>.Updater) -> Unit {
    override fun invoke(updater: WorkflowAction<MenuProps, Nothing, MenuOutput>.Updater) {
        updater.setOutput(MenuOutput.SyncRouteRequested)
    }
}
