/*
 * Function object that wraps each ViewActionsOutput value in MenuAction.HandleViewActionsOutput,
 * returning it as a WorkflowAction over MenuProps with MenuOutput as output.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.viewactions.ViewActionsOutput
import com.squareup.workflow1.WorkflowAction

internal object ViewActionsOutputAction : (ViewActionsOutput) -> WorkflowAction<MenuProps, Nothing, MenuOutput> {
    override fun invoke(it: ViewActionsOutput) = MenuAction.HandleViewActionsOutput(it)
}
