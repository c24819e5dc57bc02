/*
 * Drives a cash-on-delivery payment task: it shows the cash collected against the order total,
 * lets the driver tick cash, check, credit or charge, and records the amount and memo typed for
 * each. The workflow state holds only eight TextControllers, while the entered values live in the
 * Response.Cod carried in props, so each render copies that response back into the controllers.
 * Typing or ticking a box builds an update action, which emits a new Response.Cod, or null when it
 * is empty, as output for the parent to pass back through props on the next render.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.cod

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.StatefulTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask.Type
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.util.setCentsScale
import com.draretor.driver.common.jvm.util.toMoneyString
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.action
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlinx.coroutines.flow.map
import kotlinx.serialization.serializer
import okio.ByteString.Companion.toByteString
import java.math.BigDecimal
import kotlin.reflect.typeOf

object CodWorkflow : StatefulTaskWorkflow<Type.Cod, Response.Cod, CodState, CodScreen>() {
    /**
     * The snapshot is not read here; the controllers start empty and get their text from
     * props.response during render.
     */
    override fun initialState(
        props: TaskProps<Type.Cod, Response.Cod>,
        snapshot: Snapshot?
    ): CodState = CodState(
        cashAmount = TextController(),
        checkAmount = TextController(),
        creditAmount = TextController(),
        chargeAmount = TextController(),
        cashMemo = TextController(),
        checkNum = TextController(),
        creditMemo = TextController(),
        chargeMemo = TextController()
    )

    override fun render(
        renderProps: TaskProps<Type.Cod, Response.Cod>,
        renderState: CodState,
        context: RenderContext
    ): CodScreen {
        // A missing response counts as zero cash received.
        val cashReceived = renderProps.response?.cashReceived ?: BigDecimal.ZERO
        val cashReceivedCents = cashReceived.setCentsScale()
        // Amount still owed, never negative: with an order total of 100.00 and 40.00 received,
        // remaining is 60.00, and with 120.00 received it is 0.
        val remaining = (renderProps.type.orderTotal - cashReceivedCents).coerceAtLeast(BigDecimal.ZERO)
        // Each render overwrites every controller with the response value, so the props stay the
        // source of truth and a null field shows as empty text.
        renderState.cashAmount.textValue = renderProps.response?.cashAmount ?: ""
        renderState.checkAmount.textValue = renderProps.response?.checkAmount ?: ""
        renderState.creditAmount.textValue = renderProps.response?.creditAmount ?: ""
        renderState.chargeAmount.textValue = renderProps.response?.chargeAmount ?: ""
        renderState.cashMemo.textValue = renderProps.response?.cashMemo ?: ""
        renderState.checkNum.textValue = renderProps.response?.checkNum ?: ""
        renderState.creditMemo.textValue = renderProps.response?.creditMemo ?: ""
        renderState.chargeMemo.textValue = renderProps.response?.chargeMemo ?: ""
        val fields = listOf(
            renderState.cashAmount to CodField.CASH_AMOUNT,
            renderState.checkAmount to CodField.CHECK_AMOUNT,
            renderState.creditAmount to CodField.CREDIT_AMOUNT,
            renderState.chargeAmount to CodField.CHARGE_AMOUNT,
            renderState.cashMemo to CodField.CASH_MEMO,
            renderState.checkNum to CodField.CHECK_MEMO,
            renderState.creditMemo to CodField.CREDIT_MEMO,
            renderState.chargeMemo to CodField.CHARGE_MEMO,
        )
        fields.forEach { (controller, field) ->
            // Empty text is reported as no value.
            val worker = controller.onTextChanged
                .map { it.takeUnless(String::isEmpty) }
                .asWorker()
            // Keying the worker by the field name keeps one stable worker per field across
            // renders; each edit becomes an update for that field, with cleared text sent as null.
            context.runningWorker(worker, field.toString()) { update(field, it) }
        }

        // The first dollar sign is literal and the second starts the template, so only the
        // received amount carries a dollar prefix.
        val totalText = "$${cashReceivedCents.toMoneyString()} / ${renderProps.type.orderTotal.toMoneyString()}"
        // BigDecimal != compares scale as well as value, so for a COD order the warning shows
        // whenever the received cents and the total differ in either.
        val cashNumDisplayed = renderProps.type.isOrderCod && cashReceivedCents != renderProps.type.orderTotal
        // A method counts as ticked when either its amount or its memo is set.
        val cashSelected = renderProps.response?.cashAmount != null || renderProps.response?.cashMemo != null
        val creditSelected = renderProps.response?.creditAmount != null || renderProps.response?.creditMemo != null
        val checkSelected = renderProps.response?.checkAmount != null || renderProps.response?.checkNum != null
        val chargeSelected = renderProps.response?.chargeAmount != null || renderProps.response?.chargeMemo != null
        // Ticking a method fills its amount with the remaining sum as a money string; unticking
        // sends null, which in update also clears that method's memo.
        return CodScreen(
            status = totalText,
            warning = cashNumDisplayed,
            isCashChecked = cashSelected,
            isCheckChecked = checkSelected,
            isChargeChecked = chargeSelected,
            isCreditChecked = creditSelected,
            cashAmountInput = renderState.cashAmount,
            checkAmountInput = renderState.checkAmount,
            chargeAmountInput = renderState.chargeAmount,
            creditAmountInput = renderState.creditAmount,
            cashMemoInput = renderState.cashMemo,
            checkMemoInput = renderState.checkNum,
            chargeMemoInput = renderState.chargeMemo,
            creditMemoInput = renderState.creditMemo,
            onCheckedChanged = { field, selected ->
                context.sendAction(update(field, remaining.takeIf { selected }?.toMoneyString()))
            },
            enabledOptions = renderProps.type.options,
            requireNotes = renderProps.type.requireNotes,
            terms = renderProps.type.terms,
        )
    }

    /**
     * Builds an action that starts from the current response, or Response.Cod.empty when there is
     * none, changes only the given field, and emits the result as output.
     */
    fun update(field: CodField, to: String?): WorkflowAction<TaskProps<Type.Cod, Response.Cod>, CodState, Response.Cod?> =
        action {
            var out = props.response ?: Response.Cod.empty
            if (field == CodField.CASH_AMOUNT) out = out.copy(cashAmount = to)
            if (field == CodField.CHECK_AMOUNT) out = out.copy(checkAmount = to)
            if (field == CodField.CREDIT_AMOUNT) out = out.copy(creditAmount = to)
            if (field == CodField.CHARGE_AMOUNT) out = out.copy(chargeAmount = to)
            // Clearing an amount also clears its paired memo, so an unticked method keeps no
            // leftover memo; setting a memo alone never touches the amount.
            if (field == CodField.CASH_AMOUNT && to == null) out = out.copy(cashMemo = null)
            if (field == CodField.CASH_MEMO) out = out.copy(cashMemo = to)
            if (field == CodField.CHECK_AMOUNT && to == null) out = out.copy(checkNum = null)
            if (field == CodField.CHECK_MEMO) out = out.copy(checkNum = to)
            if (field == CodField.CREDIT_AMOUNT && to == null) out = out.copy(creditMemo = null)
            if (field == CodField.CREDIT_MEMO) out = out.copy(creditMemo = to)
            if (field == CodField.CHARGE_AMOUNT && to == null) out = out.copy(chargeMemo = null)
            if (field == CodField.CHARGE_MEMO) out = out.copy(chargeMemo = to)
            // requireNotes is copied from the task type on every update, so each emitted response
            // carries the current rule.
            out = out.copy(requireNotes = props.type.requireNotes)
            // A response with nothing in it is emitted as null rather than as an empty object.
            setOutput(out.takeUnless(Response.Cod::isEmpty))
        }

    /**
     * Serializes the state as JSON with defaultJson, looking up the CodState serializer from its
     * reified type; the encoding runs only when the snapshot bytes are read.
     */
    override fun snapshotState(state: CodState): Snapshot {
        val json = defaultJson
        return Snapshot.of {
            json.encodeToString(json.serializersModule.serializer(typeOf<CodState>()), state)
                .toByteArray()
                .toByteString()
        }
    }
}
