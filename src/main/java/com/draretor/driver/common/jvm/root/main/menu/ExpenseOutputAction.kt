/*
 * Function object that wraps each ExpenseOutput value in MenuAction.HandleExpenseOutput and
 * returns it as a menu WorkflowAction.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.expense.ExpenseOutput
import com.squareup.workflow1.WorkflowAction

internal object ExpenseOutputAction : (ExpenseOutput) -> WorkflowAction<MenuProps, Nothing, MenuOutput> {
    override fun invoke(it: ExpenseOutput) = MenuAction.HandleExpenseOutput(it)
}
