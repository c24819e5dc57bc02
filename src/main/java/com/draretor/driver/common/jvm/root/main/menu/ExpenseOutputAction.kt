package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.expense.ExpenseOutput
import com.squareup.workflow1.WorkflowAction

/**
 * Wraps each child ExpenseOutput unchanged in HandleExpenseOutput; it does no filtering.
 */
private object ExpenseOutputAction : (ExpenseOutput) -> WorkflowAction<*, *, *> {
    override fun invoke(it: ExpenseOutput) = MenuAction.HandleExpenseOutput(it)
}
