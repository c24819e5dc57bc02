/*
 * Given an action Updater, sets MenuOutput.MenuClosed as its output; this is the only change it
 * makes there.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.WorkflowAction

internal object MenuClosedUpdater : (WorkflowAction<MenuProps, Nothing, MenuOutput>.Updater) -> Unit {
    override fun invoke(updater: WorkflowAction<MenuProps, Nothing, MenuOutput>.Updater) = updater.setOutput(MenuOutput.MenuClosed)
}
