/*
 * Ignores its Unit argument and always returns the same MenuAction.CloseMenu action object.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.WorkflowAction

internal object CloseMenuHandler : (Unit) -> WorkflowAction<MenuProps, Nothing, MenuOutput> {
    override fun invoke(it: Unit) = MenuAction.CloseMenu
}
