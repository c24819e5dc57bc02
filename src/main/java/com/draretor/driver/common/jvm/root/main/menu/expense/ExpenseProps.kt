/*
 * Input the expense flow starts from: the chosen vehicle, if any, the expense types and accounts
 * to offer, the unit system, and whether fuel entries need an odometer reading.
 */
package com.draretor.driver.common.jvm.root.main.menu.expense

import com.draretor.driver.common.jvm.data.domain.model.config.AvailableExpense
import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle
import com.draretor.driver.common.jvm.data.network.model.ExpenseAccount

data class ExpenseProps(
    val selectedVehicle: Vehicle?,
    val availableExpenses: List<AvailableExpense>,
    val useMetric: Boolean,
    val isOdometerRequiredWithFuel: Boolean,
    val expenseAccounts: List<ExpenseAccount>,
)
