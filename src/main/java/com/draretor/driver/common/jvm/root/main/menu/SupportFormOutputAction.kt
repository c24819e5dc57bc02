package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormOutput
import com.squareup.workflow1.WorkflowAction

/**
 * Wraps each SupportFormOutput unchanged in HandleSupportFormOutput for the menu.
 */
private object SupportFormOutputAction : (SupportFormOutput) -> WorkflowAction<*, *, *> {
    override fun invoke(it: SupportFormOutput) = MenuAction.HandleSupportFormOutput(it)
}
