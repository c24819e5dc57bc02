package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupOutput
import com.squareup.workflow1.WorkflowAction

/**
 * Wraps each CreatePickupOutput unchanged in HandleCreatePickupOutput for the menu.
 */
private object CreatePickupOutputAction : (CreatePickupOutput) -> WorkflowAction<*, *, *> {
    override fun invoke(it: CreatePickupOutput) = MenuAction.HandleCreatePickupOutput(it)
}
