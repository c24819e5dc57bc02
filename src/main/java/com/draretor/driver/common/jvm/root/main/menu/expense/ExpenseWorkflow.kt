/*
 * Drives an expense-report dialog in which the user picks an expense type and an account with
 * toggles, types amounts into text fields, and gets back either a reported expense or a
 * cancellation. State starts from the first available expense or is restored from a JSON snapshot,
 * and snapshotState writes that same JSON. For fuel, any one of units, price per unit and total
 * can be worked out from the other two. When an odometer reading is required and a vehicle is
 * selected, reporting moves to PromptingOdoForFuel, which renders the child OdometerWorkflow and
 * adds its reading before output.
 */
package com.draretor.driver.common.jvm.root.main.menu.expense

import com.draretor.driver.common.jvm.data.domain.model.config.AvailableExpense
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.odometer.OdometerOutput
import com.draretor.driver.common.jvm.root.main.route.odometer.OdometerProps
import com.draretor.driver.common.jvm.root.main.route.odometer.OdometerWorkflow
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.action
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.encodeToString
import kotlinx.serialization.decodeFromString
import okio.ByteString.Companion.toByteString
import java.math.BigDecimal
import java.math.RoundingMode

internal class ExpenseWorkflow(
    private val odometerWorkflow: OdometerWorkflow,
) : StatefulWorkflow<ExpenseProps, ExpenseState, ExpenseOutput, AlertDialogScreen>() {

    override fun initialState(
        props: ExpenseProps, snapshot: Snapshot?
    ): ExpenseState {
        // first() runs before the snapshot check, so availableExpenses must be non-empty even when
        // restoring; an empty list throws NoSuchElementException.
        val defaultAvailableExpense = props.availableExpenses.first()
        snapshot?.let {
            // A restored snapshot replaces the whole state and ignores props. It is decoded with
            // the same defaultJson that snapshotState encodes with.
            return defaultJson.decodeFromString(it.bytes.utf8())
        }
        // A fresh state has no account (null, shown as the cash toggle) and empty text fields.
        return when (defaultAvailableExpense.type) {
            AvailableExpense.Type.GENERIC -> {
                ExpenseState.Generic(
                    defaultAvailableExpense.id,
                    null,
                    TextController(),
                )
            }
            AvailableExpense.Type.FUEL -> {
                ExpenseState.Fuel(
                    defaultAvailableExpense.id,
                    null,
                    TextController(),
                    TextController(),
                    TextController(),
                )
            }
        }
    }

    override fun render(
        props: ExpenseProps,
        state: ExpenseState,
        context: RenderContext
    ): AlertDialogScreen {
        // Workers re-render on every text change; their actions do nothing else
        if (state is ExpenseState.Generic) {
            // The key keeps same-typed workers apart, so the three fuel workers below depend on
            // each controller's toString giving a distinct key.
            context.runningWorker(
                state.total.onTextChanged.asWorker(),
                state.total.toString()
            ) { action { } }
        } else if (state is ExpenseState.Fuel) {
            listOf(state.numUnits, state.ppu, state.total).forEach {
                context.runningWorker(
                    it.onTextChanged.asWorker(),
                    it.toString(),
                ) { action { } }
            }
        }

        val screen: AlertDialogScreen
        if (state is ExpenseState.PromptingOdoForFuel) {
            // PromptingOdoForFuel is only entered from reportExpense when selectedVehicle is
            // non-null, which is why the !! holds here.
            screen = context.renderChild(
                odometerWorkflow,
                OdometerProps(props.selectedVehicle!!, false, false, props.useMetric, null)
            ) {
                handleOdoOutput(it)
            }
        } else {
            // Clicking any expense toggle, the selected one included, builds a new state with
            // empty fields. Only the chosen account carries over.
            val expenseToggles = props.availableExpenses.map {
                Toggleable(
                    it.description,
                    it.id == state.expenseId,
                    context.eventHandler {
                        this.state =
                            when (it.type) {
                                AvailableExpense.Type.GENERIC -> ExpenseState.Generic(
                                    it.id,
                                    state.expenseAccountId,
                                    TextController(),
                                )
                                AvailableExpense.Type.FUEL -> ExpenseState.Fuel(
                                    it.id,
                                    state.expenseAccountId,
                                    TextController(),
                                    TextController(),
                                    TextController()
                                )
                            }
                    },
                )
            }

            // An account toggle is selected only when the state holds a non-null account id equal
            // to that account's id.
            val expenseAccountToggles = props.expenseAccounts.map {
                Toggleable<LocalizedString>(
                    LocalizedString.Raw(it.nickname),
                    state.expenseAccountId != null && it.id == state.expenseAccountId,
                    { context.actionSink.send(onSelectExpenseAccount(it.id)) }
                )
            }

            // The cash toggle stands for a null account id and is placed first in the list.
            val cashToggle = Toggleable<LocalizedString>(
                LocalizedString.SelectExpenseAccount,
                state.expenseAccountId == null,
            ) { context.actionSink.send(onSelectExpenseAccount(null)) }

            val allExpenseAccountToggles = listOf(cashToggle) + expenseAccountToggles
            // PromptingOdoForFuel is handled in the other branch, so only Generic and Fuel reach
            // this when.
            val type: ExpenseScreen.Type = when (state) {
                is ExpenseState.Generic -> ExpenseScreen.Type.Generic(state.total)
                is ExpenseState.Fuel -> {
                    // True when the odometer is required but no vehicle is selected. It is shown
                    // on the screen and also disables the Report button below.
                    val odometerRequiredButNotProvided =
                        props.isOdometerRequiredWithFuel && props.selectedVehicle == null
                    ExpenseScreen.Type.Fuel(
                        props.useMetric,
                        state.numUnits,
                        state.ppu,
                        state.total,
                        odometerRequiredButNotProvided,
                        if (state.ppu.textValue.isNotEmpty() && state.total.textValue.isNotEmpty()) ({
                            context.actionSink.send(
                                calculateUnits
                            )
                        }) else null,
                        if (state.numUnits.textValue.isNotEmpty() && state.total.textValue.isNotEmpty()) ({
                            context.actionSink.send(
                                calculatePpu
                            )
                        }) else null,
                        if (state.numUnits.textValue.isNotEmpty() && state.ppu.textValue.isNotEmpty()) ({
                            context.actionSink.send(
                                calculateTotal
                            )
                        }) else null,
                    )
                }
                else -> throw IllegalArgumentException()
            }

            val screen1 = ExpenseScreen(
                expenseToggles,
                allExpenseAccountToggles,
                type
            )


            val positiveButtonEnabled = when (state) {
                is ExpenseState.Generic -> {
                    state.total.textValue.isNotEmpty()
                }
                is ExpenseState.Fuel -> {
                    // Enabled when total is filled, at least one of units or ppu is filled, and
                    // the odometer condition is met. For example, units "", ppu "3.5" and total
                    // "40" enable the button.
                    val enableButton = !((state.numUnits.textValue.isEmpty() && state.ppu.textValue.isEmpty()) ||
                            state.total.textValue.isEmpty() ||
                            (props.isOdometerRequiredWithFuel && props.selectedVehicle == null))
                    enableButton
                }
                else -> false
            }

            // Report sends reportExpense. Cancel, like onCancel below, emits Cancelled.
            val normalButtons = listOf(
                AlertDialogScreen.Button(
                    text = LocalizedString.Report,
                    position = AlertDialogScreen.Button.Position.POSITIVE,
                    isEnabled = positiveButtonEnabled,
                    onClicked = { context.actionSink.send(reportExpense) }
                ),
                AlertDialogScreen.Button(
                    LocalizedString.Cancel,
                    AlertDialogScreen.Button.Position.NEGATIVE,
                    true,
                    onClicked = context.eventHandler { setOutput(ExpenseOutput.Cancelled) },
                )
            )

            val onCancel = context.eventHandler {
                setOutput(ExpenseOutput.Cancelled)
            }

            screen = AlertDialogScreen(
                LocalizedString.ReportExpense,
                AlertDialogScreen.Type.Complex(screen1),
                normalButtons,
                onCancel,
            )
        }

        return screen
    }

    private val reportExpense = action {
        when (val state = state) {
            is ExpenseState.Generic -> {
                setOutput(
                    ExpenseOutput.ReportExpense(
                        ReportedExpense(
                            state.expenseId,
                            state.expenseAccountId,
                            ReportedExpense.Type.Generic(state.total.textValue.toDouble()))
                    )
                )
            }

            is ExpenseState.Fuel -> {
                // For fuel, empty fields become null. The odometer starts as null and is filled in
                // by handleOdoOutput when a reading is required.
                val reportedExpense = ReportedExpense(
                    state.expenseId,
                    state.expenseAccountId,
                    ReportedExpense.Type.Fuel(
                        state.numUnits.textValue.takeUnless { it.isEmpty() }?.toDouble(),
                        state.ppu.textValue.takeUnless { it.isEmpty() }?.toDouble(),
                        state.total.textValue.takeUnless { it.isEmpty() }?.toDouble(),
                        null
                    )
                )
                // When a vehicle is selected and a reading is required, output is held back until
                // the odometer prompt returns. Without the requirement, the expense is emitted
                // right away without a reading.
                if (props.isOdometerRequiredWithFuel && props.selectedVehicle != null) {
                    this.state =
                        ExpenseState.PromptingOdoForFuel(
                            state.expenseId,
                            state.expenseAccountId,
                            reportedExpense
                        )
                } else {
                    setOutput(ExpenseOutput.ReportExpense(reportedExpense))
                }

            }

            else -> {}
        }

    }

    /**
     * Only the account id changes and every other field is kept. The casts are needed because
     * state is a property that Kotlin cannot smart-cast.
     */
    private fun onSelectExpenseAccount(id: Int?): WorkflowAction<ExpenseProps, ExpenseState, ExpenseOutput> =
        action {
            state = when (state) {
                is ExpenseState.Generic -> {
                    (state as ExpenseState.Generic).copy(expenseAccountId = id)
                }
                is ExpenseState.Fuel -> {
                    (state as ExpenseState.Fuel).copy(expenseAccountId = id)
                }
                is ExpenseState.PromptingOdoForFuel -> {
                    (state as ExpenseState.PromptingOdoForFuel).copy(expenseAccountId = id)
                }
            }
        }

    /**
     * Cancelling the odometer cancels the whole expense. An entered reading replaces the null
     * odometer in the stored fuel expense. Any other output does nothing. The cast holds because
     * the child is only rendered in PromptingOdoForFuel.
     */
    private fun handleOdoOutput(
        output: OdometerOutput
    ): WorkflowAction<ExpenseProps, ExpenseState, ExpenseOutput> =
        action {
            if (output == OdometerOutput.Cancelled) {
                setOutput(ExpenseOutput.Cancelled)
            } else if (output is OdometerOutput.Entered) {
                val fuelExpense = (state as ExpenseState.PromptingOdoForFuel).fuelExpense
                setOutput(
                    ExpenseOutput.ReportExpense(
                        fuelExpense.copy(
                            type = (fuelExpense.type as ReportedExpense.Type.Fuel).copy(
                                odometer = output.enteredValue
                            )
                        )
                    )
                )
            }
        }

    /**
     * Units = total / ppu, rounded by divideMoney; for example, total 40 and ppu 3 give "13.33". A
     * zero ppu is skipped so divide does not throw ArithmeticException. The text is changed in
     * place, and the field's text-change worker then triggers a new render.
     */
    private val calculateUnits = action {
        (state as ExpenseState.Fuel).apply {
            if (BigDecimal(ppu.textValue).signum() != 0) {
                numUnits.textValue = (BigDecimal(total.textValue) divideMoney BigDecimal(ppu.textValue)).toPlainString()
            }
        }
    }

    /**
     * The product is not rounded and its scale is the sum of the input scales, so 2.5 × 3.10 gives
     * "7.750". The BigDecimal constructor throws on text that is not numeric.
     */
    private val calculateTotal = action {
        (state as ExpenseState.Fuel).apply {
            total.textValue = (BigDecimal(numUnits.textValue) * BigDecimal(ppu.textValue)).toPlainString()
        }
    }

    /**
     * Ppu = total / units; for example, 50 and 12.5 give "4.00". Zero units are skipped to avoid
     * division by zero.
     */
    private val calculatePpu = action {
        (state as ExpenseState.Fuel).apply {
            if (BigDecimal(numUnits.textValue).signum() != 0) {
                ppu.textValue = (BigDecimal(total.textValue) divideMoney BigDecimal(numUnits.textValue)).toPlainString()
            }
        }
    }

    private infix fun BigDecimal.divideMoney(value: BigDecimal): BigDecimal {
        // The result always has exactly two decimals whatever the input scales, so 10 / 4 gives
        // 2.50 and 1 / 3 gives 0.33.
        return divide(value, 2, RoundingMode.HALF_UP)
    }

    override fun snapshotState(state: ExpenseState): Snapshot {
        // The state is stored as UTF-8 JSON bytes, which initialState reads back with utf8() and
        // the same defaultJson.
        return Snapshot.of { defaultJson.encodeToString(state).toByteArray().toByteString() }
    }


}
