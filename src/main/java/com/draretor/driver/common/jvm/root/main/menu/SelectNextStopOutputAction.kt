/*
 * Function object that wraps each SelectNextStopOutput value in
 * MenuAction.HandleSelectNextStopOutput, returning it as a WorkflowAction over MenuProps with
 * MenuOutput as output.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.selectnextstop.SelectNextStopOutput
import com.squareup.workflow1.WorkflowAction

internal object SelectNextStopOutputAction : (SelectNextStopOutput) -> WorkflowAction<MenuProps, Nothing, MenuOutput> {
    override fun invoke(it: SelectNextStopOutput) = MenuAction.HandleSelectNextStopOutput(it)
}
