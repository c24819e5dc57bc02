/*
 * Rendering model for the expense form: toggleable lists of expense types and accounts, plus a
 * body that is either a free-text field or a fuel form.
 */
package com.draretor.driver.common.jvm.root.main.menu.expense

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.squareup.workflow1.ui.TextController

data class ExpenseScreen(
    val availableExpenses: List<Toggleable<LocalizedString>>,
    val availableAccounts: List<Toggleable<LocalizedString>>,
    val currentExpenseScreen: Type,
) {
    sealed interface Type {
        data class Generic(
            val text: TextController,
        ) : Type

        /**
         * Fuel form with editable units, price-per-unit and total fields, a flag for showing a
         * no-vehicle warning, and one nullable callback per field to calculate it.
         */
        data class Fuel(
            val useMetric: Boolean,
            val units: TextController,
            val ppu: TextController,
            val total: TextController,
            val isWarningOfNoVehicle: Boolean,
            val onCalculateUnits: (() -> Unit)?,
            val onCalculatePpu: (() -> Unit)?,
            val onCalculateTotal: (() -> Unit)?,
        ) : Type
    }
}
