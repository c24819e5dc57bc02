/*
 * Updater body for a menu action whose state type is Nothing, so it changes no state and only sets
 * SettingsClicked as the output.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.WorkflowAction

/**
 * Emits MenuOutput.SettingsClicked, notifying the parent workflow.
 */
internal object SettingsClickHandler : (WorkflowAction<MenuProps, Nothing, MenuOutput>.Updater) -> Unit {
    override fun invoke(updater: WorkflowAction<MenuProps, Nothing, MenuOutput>.Updater) {
        updater.setOutput(MenuOutput.SettingsClicked)
    }
}
