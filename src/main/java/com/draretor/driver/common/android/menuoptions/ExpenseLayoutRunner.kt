/*
 * Binds an ExpenseScreen rendering to an inflated expense layout, switching between a single
 * generic total field and a fuel form with units, price-per-unit and total fields. The init block
 * runs once per binding to set the spinner adapters, decimal input types, hints and icons.
 * showRendering then runs for every new rendering: it refreshes the spinner contents, shows only
 * the sub-layout matching the current screen type, and ties each text field and calculator icon to
 * that screen's state and callbacks. The companion object is the ViewFactory that inflates
 * ExpenseScreenBinding and builds the runner around it.
 */
package com.draretor.driver.common.android.menuoptions

import android.text.InputType
import android.view.View
import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.getString
import com.draretor.driver.common.android.util.update
import com.draretor.driver.common.android.view.SimpleStringArrayAdapter
import com.draretor.driver.common.databinding.ExpenseScreenBinding
import com.draretor.driver.common.jvm.root.main.menu.expense.ExpenseScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control

class ExpenseLayoutRunner(
    private val binding: ExpenseScreenBinding
) : LayoutRunner<ExpenseScreen> {

    init {
        binding.expenseSpinner.adapter = SimpleStringArrayAdapter(binding.context)
        binding.expenseAccountSpinner.adapter = SimpleStringArrayAdapter(binding.context)

        binding.genericInput.layout.hint = binding.getString(R.string.total)
        binding.totalInput.layout.hint = binding.getString(R.string.total)

        // The decimal flag lets the numeric keyboard accept fractional amounts such as 3.75, which
        // fuel volumes and prices need.
        val numberInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        binding.genericInput.editText.inputType = numberInputType
        binding.ppuInput.editText.inputType = numberInputType
        binding.numUnitsInput.editText.inputType = numberInputType
        binding.totalInput.editText.inputType = numberInputType

        binding.numUnitsInput.layout.setEndIconDrawable(R.drawable.ic_calculate)
        binding.ppuInput.layout.setEndIconDrawable(R.drawable.ic_calculate)
        binding.totalInput.layout.setEndIconDrawable(R.drawable.ic_calculate)
        binding.totalInput.layout.setStartIconDrawable(R.drawable.ic_money)
        binding.genericInput.layout.setStartIconDrawable(R.drawable.ic_money)
    }

    override fun showRendering(rendering: ExpenseScreen, viewEnvironment: ViewEnvironment) {
        binding.expenseSpinner.update(rendering.availableExpenses, binding.context)
        // The account spinner is only refreshed when there is a real choice; with zero or one
        // account it is set to GONE and its items are left as they were.
        if (rendering.availableAccounts.size > 1) {
            binding.expenseAccountSpinner.update(rendering.availableAccounts, binding.context)
        } else {
            binding.expenseAccountSpinner.visibility = View.GONE
        }

        // Each branch sets both sub-layouts' visibility, so exactly one of the generic and fuel
        // forms is visible whichever type arrives.
        when(val currentScreen = rendering.currentExpenseScreen) {
            is ExpenseScreen.Type.Generic -> {
                binding.genericExpenseLayout.visibility = View.VISIBLE
                binding.fuelExpenseLayout.visibility = View.GONE

                // control keeps the EditText and the rendering's text state in sync, so typed text
                // flows back to the workflow.
                currentScreen.text.control(binding.genericInput.editText)
            }
            is ExpenseScreen.Type.Fuel -> {
                binding.genericExpenseLayout.visibility = View.GONE
                binding.fuelExpenseLayout.visibility = View.VISIBLE

                // Hints follow useMetric on every rendering, so liters becomes gallons as soon as
                // the flag flips.
                binding.numUnitsInput.layout.hint = binding.getString(
                    if (currentScreen.useMetric) R.string.liters else R.string.gallons)
                binding.ppuInput.layout.hint = binding.getString(
                    if (currentScreen.useMetric) R.string.price_per_liter else R.string.price_per_gallon)

                currentScreen.units.control(binding.numUnitsInput.editText)
                currentScreen.ppu.control(binding.ppuInput.editText)
                currentScreen.total.control(binding.totalInput.editText)

                binding.noVehicleSelectedWarning.visibility =
                    if (currentScreen.isWarningOfNoVehicle) View.VISIBLE else View.GONE

                // Calculator icons are only shown when the matching action is available
                binding.numUnitsInput.layout.setEndIconVisible(currentScreen.onCalculateUnits != null)
                // Listeners are reattached on each rendering, so a click always calls the newest
                // screen's callback; the !! depends on the icon being hidden whenever that
                // callback is null.
                binding.numUnitsInput.layout.setEndIconOnClickListener {
                    currentScreen.onCalculateUnits!!.invoke()
                }

                binding.ppuInput.layout.isEndIconVisible = currentScreen.onCalculatePpu != null
                binding.ppuInput.layout.setEndIconOnClickListener {
                    currentScreen.onCalculatePpu!!.invoke()
                }

                binding.totalInput.layout.isEndIconVisible = currentScreen.onCalculateTotal != null
                binding.totalInput.layout.setEndIconOnClickListener {
                    currentScreen.onCalculateTotal!!.invoke()
                }

            }
        }

    }

    /**
     * Inflates the binding and constructs the runner with it.
     */
    companion object : ViewFactory<ExpenseScreen> by LayoutRunner.bind(
        ExpenseScreenBinding::inflate, ::ExpenseLayoutRunner
    )
}
