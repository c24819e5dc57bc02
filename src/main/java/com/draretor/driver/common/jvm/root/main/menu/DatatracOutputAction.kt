/*
 * Function object that wraps each DatatracOutput value in MenuAction.HandleDatatracOutput, so it
 * can serve as the mapper from that output to a menu action.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.datatrac.DatatracOutput
import com.squareup.workflow1.WorkflowAction

internal object DatatracOutputAction : (DatatracOutput) -> WorkflowAction<MenuProps, Nothing, MenuOutput> {
    override fun invoke(it: DatatracOutput) = MenuAction.HandleDatatracOutput(it)
}
