/*
 * Models a reported expense for kotlinx serialization; its sealed Type is either a Generic total
 * or a Fuel entry.
 */
package com.draretor.driver.common.jvm.root.main.menu.expense

import kotlinx.serialization.Serializable

@Serializable
data class ReportedExpense(
    val expenseId: Int,
    val expenseAccountId: Int?,
    val type: Type
) {
    @Serializable
    sealed class Type {
        /**
         * Nullable here because Fuel may lack a total, though Generic always has one.
         */
        abstract val total: Double?

        @Serializable
        data class Generic(
            override val total: Double
        ) : Type()

        @Serializable
        data class Fuel(
            val numUnits: Double?,
            val ppu: Double?,
            override val total: Double?,
            val odometer: Long?,
        ) : Type()
    }
}
