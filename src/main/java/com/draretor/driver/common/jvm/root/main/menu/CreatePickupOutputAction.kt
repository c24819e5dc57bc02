/*
 * Function object that wraps each CreatePickupOutput value in MenuAction.HandleCreatePickupOutput,
 * returning it as a WorkflowAction over MenuProps with MenuOutput as output.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupOutput
import com.squareup.workflow1.WorkflowAction

internal object CreatePickupOutputAction : (CreatePickupOutput) -> WorkflowAction<MenuProps, Nothing, MenuOutput> {
    override fun invoke(it: CreatePickupOutput) = MenuAction.HandleCreatePickupOutput(it)
}
