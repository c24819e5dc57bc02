/*
 * Holds the editing state of one expense as one of three variants: a generic total, fuel entry
 * fields, or an odometer prompt that carries an already built fuel expense. Each TextController is
 * @Contextual, so serializing needs a matching serializer in the SerializersModule.
 */
package com.draretor.driver.common.jvm.root.main.menu.expense

import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
sealed class ExpenseState {
    abstract val expenseId: Int
    abstract val expenseAccountId: Int?

    @Serializable
    data class Generic(
        override val expenseId: Int,
        override val expenseAccountId: Int?,
        @Contextual val total: TextController
    ) : ExpenseState()

    @Serializable
    data class Fuel(
        override val expenseId: Int,
        override val expenseAccountId: Int?,
        @Contextual val numUnits: TextController,
        @Contextual val ppu: TextController,
        @Contextual val total: TextController,
    ) : ExpenseState()

    /**
     * Keeps the finished ReportedExpense rather than editable text fields.
     */
    @Serializable
    data class PromptingOdoForFuel(
        override val expenseId: Int,
        override val expenseAccountId: Int?,
        val fuelExpense: ReportedExpense
    ) : ExpenseState()
}
