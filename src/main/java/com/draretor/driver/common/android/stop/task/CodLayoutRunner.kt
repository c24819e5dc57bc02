/*
 * Shows a CodScreen in a layout with four payment checkboxes, each paired with an amount field and
 * a memo field. The constructor sets up input types and default hints once. Each showRendering
 * call then sets the status text and its colour, shows only the enabled options and syncs checkbox
 * state and field visibility. The first call also applies the rendering's terms map as hints and
 * labels. Checkbox listeners are detached before checked states are written and reattached
 * afterwards, so the new listeners report only later changes.
 */
package com.draretor.driver.common.android.stop.task

import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.getAttrColor
import com.draretor.driver.common.android.util.getColorRes
import com.draretor.driver.common.android.util.getString
import com.draretor.driver.common.databinding.CodTaskScreenBinding
import com.draretor.driver.common.databinding.TextInputOutlinedBinding
import com.draretor.driver.common.jvm.data.domain.model.config.CodOption
import com.draretor.driver.common.jvm.root.main.route.stop.task.cod.CodField
import com.draretor.driver.common.jvm.root.main.route.stop.task.cod.CodScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control

class CodLayoutRunner(private val binding: CodTaskScreenBinding) :
    LayoutRunner<CodScreen> {

    /**
     * Once true, the terms of later renderings are ignored, so a changed terms map reaches the
     * views only if this flag is set back to false.
     */
    var terminologySetup: Boolean = false

    override fun showRendering(
        rendering: CodScreen,
        viewEnvironment: ViewEnvironment,
    ) {
        // Terms are applied on the first rendering only; later calls skip straight to the status
        // line.
        if (!terminologySetup) {
            setupTerminology(rendering.terms)
        }
        binding.codAmount.text = rendering.status
        binding.codAmount.setTextColor(
            if (rendering.warning) {
                binding.context.getColorRes(R.color.color_error)
            } else {
                binding.context.getAttrColor(android.R.attr.textColorSecondary)
            }
        )

        binding.checkboxes.cashCheckbox.setOnCheckedChangeListener(null)
        binding.checkboxes.checkCheckbox.setOnCheckedChangeListener(null)
        binding.checkboxes.creditCheckbox.setOnCheckedChangeListener(null)
        binding.checkboxes.chargeCheckbox.setOnCheckedChangeListener(null)

        // Only the checkbox is hidden here; its checked state is still written below, and its
        // fields follow the checked flag rather than enabledOptions.
        binding.checkboxes.cashCheckbox.visibility = if (rendering.enabledOptions.contains(CodOption.CASH)) View.VISIBLE else View.GONE
        binding.checkboxes.checkCheckbox.visibility = if (rendering.enabledOptions.contains(CodOption.CHECK)) View.VISIBLE else View.GONE
        binding.checkboxes.creditCheckbox.visibility = if (rendering.enabledOptions.contains(CodOption.CREDIT)) View.VISIBLE else View.GONE
        binding.checkboxes.chargeCheckbox.visibility = if (rendering.enabledOptions.contains(CodOption.CHARGE)) View.VISIBLE else View.GONE

        // Detach listeners so setting the checked state below doesn't report a change
        binding.checkboxes.cashCheckbox.setOnCheckedChangeListener(null)
        binding.checkboxes.checkCheckbox.setOnCheckedChangeListener(null)
        binding.checkboxes.creditCheckbox.setOnCheckedChangeListener(null)
        binding.checkboxes.chargeCheckbox.setOnCheckedChangeListener(null)

        binding.checkboxes.cashCheckbox.isChecked = rendering.isCashChecked
        binding.checkboxes.checkCheckbox.isChecked = rendering.isCheckChecked
        binding.checkboxes.creditCheckbox.isChecked = rendering.isCreditChecked
        binding.checkboxes.chargeCheckbox.isChecked = rendering.isChargeChecked

        // The listeners are replaced on every rendering and capture that rendering, so a tap
        // always reports to the newest onCheckedChanged with the matching CodField.
        binding.checkboxes.cashCheckbox
            .setOnCheckedChangeListener { _, isChecked -> rendering.onCheckedChanged(CodField.CASH_AMOUNT, isChecked) }
        binding.checkboxes.creditCheckbox
            .setOnCheckedChangeListener { _, isChecked -> rendering.onCheckedChanged(CodField.CREDIT_AMOUNT, isChecked) }
        binding.checkboxes.chargeCheckbox
            .setOnCheckedChangeListener { _, isChecked -> rendering.onCheckedChanged(CodField.CHARGE_AMOUNT, isChecked) }
        binding.checkboxes.checkCheckbox
            .setOnCheckedChangeListener { _, isChecked -> rendering.onCheckedChanged(CodField.CHECK_AMOUNT, isChecked) }


        // Each amount and memo pair is shown only while its checkbox is checked; for example,
        // isCreditChecked false hides both creditAmount and creditMemo.
        binding.cashAmount.layout.visibility = if (rendering.isCashChecked) View.VISIBLE else View.GONE
        binding.cashMemo.layout.visibility = if (rendering.isCashChecked) View.VISIBLE else View.GONE

        binding.creditAmount.layout.visibility = if (rendering.isCreditChecked) View.VISIBLE else View.GONE
        binding.creditMemo.layout.visibility = if (rendering.isCreditChecked) View.VISIBLE else View.GONE

        binding.chargeAmount.layout.visibility = if (rendering.isChargeChecked) View.VISIBLE else View.GONE
        binding.chargeMemo.layout.visibility = if (rendering.isChargeChecked) View.VISIBLE else View.GONE

        binding.checkAmount.layout.visibility = if (rendering.isCheckChecked) View.VISIBLE else View.GONE
        binding.checkMemo.layout.visibility = if (rendering.isCheckChecked) View.VISIBLE else View.GONE

        // control ties each rendering's text controller to its EditText, so typed text flows back
        // to the workflow and updates from the workflow reach the view.
        rendering.cashAmountInput.control(binding.cashAmount.editText)
        rendering.creditAmountInput.control(binding.creditAmount.editText)
        rendering.chargeAmountInput.control(binding.chargeAmount.editText)
        rendering.checkAmountInput.control(binding.checkAmount.editText)

        rendering.cashMemoInput.control(binding.cashMemo.editText)
        rendering.creditMemoInput.control(binding.creditMemo.editText)
        rendering.chargeMemoInput.control(binding.chargeMemo.editText)
        rendering.checkMemoInput.control(binding.checkMemo.editText)
    }

    /**
     * Map lookups return null for a missing key, so that field's hint or label is cleared, which
     * overrides the default hint set in init.
     */
    private fun setupTerminology(terms: Map<String, String>) {
        binding.creditAmount.layout.hint = terms["credit_amount"]
        binding.cashAmount.layout.hint = terms["cash_amount"]
        binding.chargeAmount.layout.hint = terms["charge_amount"]
        binding.checkAmount.layout.hint = terms["check_amount"]

        binding.creditMemo.layout.hint = terms["credit_memo"]
        binding.cashMemo.layout.hint = terms["cash_memo"]
        binding.chargeMemo.layout.hint = terms["charge_memo"]
        binding.checkMemo.layout.hint = terms["check_memo"]

        binding.checkboxes.cashCheckbox.text = terms["cash"]
        binding.checkboxes.chargeCheckbox.text = terms["charge"]
        binding.checkboxes.checkCheckbox.text = terms["check"]
        binding.checkboxes.creditCheckbox.text = terms["credit"]

        // The flag is set only after every view has been updated, so later renderings skip this
        // method.
        terminologySetup = true
    }

    /**
     * Runs before any rendering and gives each field a default hint from string resources; the
     * terms applied on the first rendering replace these.
     */
    init {
        with(binding) {
            setupAmountField(getString(R.string.cash), cashAmount)
            setupAmountField(getString(R.string.credit), creditAmount)
            setupAmountField(getString(R.string.charge), chargeAmount)
            setupAmountField(getString(R.string.check), checkAmount)

            setupMemoField(cashMemo)
            setupMemoField(creditMemo)
            setupMemoField(chargeMemo)
            // The check memo is labelled with check_number instead of the shared memo hint.
            setupMemoField(checkMemo, getString(R.string.check_number))
        }
    }

    private fun setupAmountField(
        hint: String,
        binding: TextInputOutlinedBinding,
    ) = with(binding) {
        layout.hint = hint
        // Sets a width of about six characters and a decimal number keyboard. Every edit passes
        // through DecimalInputFilter, and selecting all text on focus lets typing replace the
        // existing amount.
        editText.setEms(6)
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        editText.filters = arrayOf(DecimalInputFilter)
        editText.setSelectAllOnFocus(true)
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    /**
     * The default hint is read through the binding passed as the first argument.
     */
    private fun setupMemoField(
        binding: TextInputOutlinedBinding,
        hint: String = binding.getString(R.string.memo),
    ) = with(binding) {
        layout.hint = hint
        // A single-line field keeps Enter from inserting a newline, so the keyboard offers the
        // Done action instead.
        editText.maxLines = 1
        editText.isSingleLine = true
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    /**
     * The companion object delegates ViewFactory to LayoutRunner.bind, which inflates
     * CodTaskScreenBinding and creates a runner for each inflated view.
     */
    companion object : ViewFactory<CodScreen> by LayoutRunner.bind(CodTaskScreenBinding::inflate, ::CodLayoutRunner)
}
