/*
 * Results the expense flow emits: either a reported expense, or a cancellation that carries no
 * data.
 */
package com.draretor.driver.common.jvm.root.main.menu.expense

sealed interface ExpenseOutput {
    data class ReportExpense(val expense: ReportedExpense) : ExpenseOutput

    object Cancelled : ExpenseOutput
}
