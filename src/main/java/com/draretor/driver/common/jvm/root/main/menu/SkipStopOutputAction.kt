/*
 * Function object that wraps each SkipStopOutput value in MenuAction.HandleSkipStopOutput, so it
 * can serve as the mapper from that output to a menu action.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.skipstop.SkipStopOutput
import com.squareup.workflow1.WorkflowAction

internal object SkipStopOutputAction : (SkipStopOutput) -> WorkflowAction<MenuProps, Nothing, MenuOutput> {
    override fun invoke(it: SkipStopOutput) = MenuAction.HandleSkipStopOutput(it)
}
