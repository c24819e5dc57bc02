/*
 * Function object that wraps each DelayOutput value in MenuAction.HandleDelayOutput and returns it
 * as a menu WorkflowAction.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.delay.DelayOutput
import com.squareup.workflow1.WorkflowAction

internal object DelayOutputAction : (DelayOutput) -> WorkflowAction<MenuProps, Nothing, MenuOutput> {
    override fun invoke(it: DelayOutput) = MenuAction.HandleDelayOutput(it)
}
