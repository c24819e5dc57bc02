/*
 * Serves as the body of a menu WorkflowAction: with Nothing as its state type, it changes no state
 * and only emits MenuClosed to the parent.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.WorkflowAction

/**
 * Emits MenuOutput.MenuClosed, notifying the parent workflow.
 */
internal object CloseMenuUpdater : (WorkflowAction<MenuProps, Nothing, MenuOutput>.Updater) -> Unit {
    override fun invoke(updater: WorkflowAction<MenuProps, Nothing, MenuOutput>.Updater) {
        updater.setOutput(MenuOutput.MenuClosed)
    }
}
