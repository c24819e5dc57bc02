/*
 * Function object that wraps each SupportFormOutput value in MenuAction.HandleSupportFormOutput,
 * so it can serve as the mapper from that output to a menu action.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormOutput
import com.squareup.workflow1.WorkflowAction

internal object SupportFormOutputAction : (SupportFormOutput) -> WorkflowAction<MenuProps, Nothing, MenuOutput> {
    override fun invoke(it: SupportFormOutput) = MenuAction.HandleSupportFormOutput(it)
}
