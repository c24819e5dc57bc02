package com.draretor.driver.common.jvm.root.main.route.stop.order

import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemRepository
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemRequest
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemResponse
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.EditInvoiceWorker
import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsOutput
import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsProps
import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskWorkflow
import com.draretor.driver.common.jvm.ui.OrderDetailsScreen
import com.draretor.driver.common.jvm.util.setCentsScale
import com.draretor.driver.common.jvm.util.toMoneyString
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.draretor.driver.common.jvm.workflow.rerenderOnChange
import com.draretor.driver.common.jvm.workflow.scanner.CameraScannerScreen
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen
import com.draretor.driver.common.jvm.workflow.toSnapshot
import com.draretor.driver.common.jvm.workflow.toT
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.action
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import java.math.BigDecimal
import java.text.DateFormat

/**
 * One order at the stop: its details, its order-level tasks, its items and its notes. The driver
 * can also load all of the order's items and change its invoice from here.
 */
class OrderWorkflow(
    private val inlineTaskWorkflowFactory: InlineTaskWorkflow.Factory,
    private val itemsWorkflow: ItemsWorkflow,
    private val editInvoiceWorkerFactory: EditInvoiceWorker.Factory,
    private val itemRepositoryFactory: ItemRepository.Factory,
) : StatefulWorkflow<OrderProps, OrderState, OrderOutput, ModalContainer<OrderScreen>>() {

    /**
     * Requested times are shown as short date and time in the device's locale.
     */
    private val df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)

    override fun initialState(props: OrderProps, snapshot: Snapshot?): OrderState =
        snapshot?.toT<OrderState>() ?: OrderState(
            // Notes already changed at this stop win over the order's own notes.
            notes = TextController(props.updatedNotes ?: props.order.notes ?: ""),
            modal = null,
        )

    override fun render(
        renderProps: OrderProps,
        renderState: OrderState,
        context: RenderContext,
    ): ModalContainer<OrderScreen> {
        val order = renderProps.order

        // Every edit of the notes is passed up; the stop keeps only those that differ from the
        // order's notes.
        context.runningWorker(renderState.notes.onTextChanged.asWorker(), "notes") { notes ->
            action { setOutput(OrderOutput.NotesChanged(notes)) }
        }

        // While a wait time is running, only that task can be used.
        val tasks = renderProps.tasks.map { task ->
            context.renderChild(
                child = inlineTaskWorkflowFactory.create<ComputedTask.Type, Response>(task.type),
                props = InlineTaskProps(
                    task = task,
                    isEnabled = renderProps.activeWaitTaskId == null || renderProps.activeWaitTaskId == task.taskId,
                ),
                key = "${task.taskId} ${task.category}",
            ) { output ->
                action { setOutput(OrderOutput.ForwardInlineTaskOutput(task, output)) }
            }
        }

        // Once loaded, all of the order's items replace the ones that came with the manifest.
        val modal = renderState.modal
        val allItems = (modal as? OrderState.Modal.ShowAllItems)?.items
        val items = context.renderChild(
            child = itemsWorkflow,
            props = ItemsProps(
                items = allItems ?: order.items,
                settings = renderProps.settings,
                isEditingItemsEnabled = renderProps.isEditingItemsEnabled,
                manufacturers = renderProps.manufacturers,
                nTotalItems = order.numItems,
                showAllItems = allItems != null,
            ),
        ) { output -> itemsOutput(output) }

        val modalRendering: Any? = when (modal) {
            is OrderState.Modal.ShowAllItems -> if (modal.items == null) {
                context.runningWorker(itemRepositoryFactory.create(ItemRequest.GetForOrder(order.id)), "all items") {
                    allItemsLoaded(it)
                }
                LoadingScreen(
                    message = LocalizedString.Raw(""),
                    onCancelled = context.eventHandler { state = state.copy(modal = null) },
                )
            } else {
                null
            }
            is OrderState.Modal.EditingInvoice -> when {
                modal.submitting -> {
                    // The worker runs until it reports; the text is read when the worker is built.
                    context.runningWorker(editInvoiceWorkerFactory.create(order.id, modal.invoice.textValue)) {
                        invoiceEdited(it, modal.invoice.textValue)
                    }
                    LoadingScreen(message = LocalizedString.EditingInvoice, onCancelled = null)
                }
                modal.scanning -> AlertDialogScreen(
                    type = AlertDialogScreen.Type.Complex(
                        CameraScannerScreen(
                            beepOnScan = true,
                            onScanned = { context.actionSink.send(invoiceScanned(it)) },
                        )
                    ),
                    onCancelled = context.eventHandler { state = state.copy(modal = modal.copy(scanning = false)) },
                )
                else -> {
                    // OK is enabled only while some invoice is typed, so the text is watched.
                    context.rerenderOnChange(modal.invoice)
                    AlertDialogScreen(
                        title = LocalizedString.EditInvoice(order.invoice ?: order.po ?: order.id.toString()),
                        type = AlertDialogScreen.Type.Input(hint = LocalizedString.NewInvoice, input = modal.invoice),
                        buttons = listOf(
                            AlertDialogScreen.Button(
                                text = LocalizedString.Ok,
                                position = AlertDialogScreen.Button.Position.POSITIVE,
                                isEnabled = modal.invoice.textValue.isNotBlank(),
                                onClicked = context.eventHandler { state = state.copy(modal = modal.copy(submitting = true)) },
                            ),
                            AlertDialogScreen.Button(
                                text = LocalizedString.Scan,
                                position = AlertDialogScreen.Button.Position.NEUTRAL,
                                onClicked = context.eventHandler { state = state.copy(modal = modal.copy(scanning = true)) },
                            ),
                            AlertDialogScreen.Button(
                                text = LocalizedString.Cancel,
                                position = AlertDialogScreen.Button.Position.NEGATIVE,
                                onClicked = context.eventHandler { state = state.copy(modal = null) },
                            ),
                        ),
                        onCancelled = context.eventHandler { state = state.copy(modal = null) },
                    )
                }
            }
            is OrderState.Modal.Error -> SnackbarScreen(
                msg = modal.msg,
                type = SnackbarScreen.Type.ERROR,
                onDismissed = context.eventHandler { _: SnackbarScreen.DismissalReason? -> state = state.copy(modal = null) },
            )
            null -> null
        }

        return ModalContainer(
            body = OrderScreen(
                id = order.id,
                title = order.invoice ?: order.po ?: order.id.toString(),
                details = renderProps.details(),
                isPickup = renderProps.isPickup,
                isDetailsExpanded = renderProps.isInfoExpanded,
                isTasksExpanded = renderProps.isTasksExpanded,
                tasks = tasks,
                items = items.body!!,
                notes = renderState.notes,
                onExpandDetailsToggled = context.eventHandler { setOutput(OrderOutput.ToggleDetails) },
                onExpandTasksToggled = context.eventHandler { setOutput(OrderOutput.ToggleTasks) },
                onEditInvoiceClicked = context.eventHandler {
                    state = state.copy(
                        modal = OrderState.Modal.EditingInvoice(
                            invoice = TextController(order.invoice ?: ""),
                            scanning = false,
                            submitting = false,
                        )
                    )
                }.takeIf { renderProps.isEditingItemsEnabled },
            ),
            // The items' own modals come first, then this order's.
            modals = items.modals + listOfNotNull(modalRendering),
        )
    }

    private fun itemsOutput(output: ItemsOutput) = action {
        when (output) {
            is ItemsOutput.LoadAllItems -> state = state.copy(modal = OrderState.Modal.ShowAllItems(null))
            is ItemsOutput.AddItem -> setOutput(OrderOutput.AddItem(output.partNumber, output.qty, output.manufacturer))
            is ItemsOutput.EditItem -> setOutput(OrderOutput.EditItem(props.order.id, output.id, output.updatedQty))
        }
    }

    /**
     * A failed load shows the error and goes back to the manifest's items.
     */
    private fun allItemsLoaded(result: Result<ItemResponse>) = action {
        state = state.copy(
            modal = result.fold(
                onSuccess = { OrderState.Modal.ShowAllItems((it as ItemResponse.Items).items) },
                onFailure = { OrderState.Modal.Error(LocalizedString.Error(it)) },
            )
        )
    }

    private fun invoiceScanned(code: String) = action {
        (state.modal as? OrderState.Modal.EditingInvoice)?.let { editing ->
            editing.invoice.textValue = code
            state = state.copy(modal = editing.copy(scanning = false))
        }
    }

    private fun invoiceEdited(result: Result<Unit>, invoice: String) = action {
        result.fold(
            onSuccess = {
                state = state.copy(modal = null)
                setOutput(OrderOutput.InvoiceUpdated(invoice))
            },
            onFailure = { state = state.copy(modal = OrderState.Modal.Error(LocalizedString.Error(it))) },
        )
    }

    private fun OrderProps.details(): OrderDetailsScreen {
        // The total is flagged on a COD order while the COD collected on its tasks differs from it.
        val codCollected = tasks.mapNotNull { it.response as? Response.Cod }
            .fold(BigDecimal.ZERO) { acc, cod -> acc.add(cod.cashReceived) }
        return OrderDetailsScreen(
            confirmationNumber = order.id.toString().takeIf { settings.displayOrderIdAsConf },
            invoice = order.invoice.takeIf { settings.displayInvoice },
            po = order.po.takeIf { settings.displayPo },
            total = order.total.toMoneyString().takeIf { settings.displayPriceForNonCodOrders || order.isCod },
            totalWarning = order.isCod && codCollected.compareTo(order.total.setCentsScale()) != 0,
            boxCount = order.numBoxes.toInt().takeIf { it > 0 },
            itemQty = order.totalParts.takeIf { settings.displayTotalQuantity },
            orderedBy = order.orderedBy.businessName.takeIf { settings.displayOrderedBy },
            hostItemId = order.hostItemId.takeIf { settings.displayHostItemId },
            priorityCode = order.priorityCode.takeIf { settings.displayPriorityCode },
            loadType = order.loadType.takeIf { settings.displayLoadType },
            duration = order.durationMin?.let { LocalizedString.Minutes(it) }.takeIf { settings.displayDuration },
            requestedPickupTimes = timeRange(order.requestedPickupStartTimeMs, order.requestedPickupEndTimeMs)
                .takeIf { settings.displayRequestedPickupTime },
            requestedTimes = timeRange(
                order.requestedStartTimeMs.takeIf { settings.displayRequestedStartTime },
                order.requestedEndTimeMs.takeIf { settings.displayRequestedEndTime },
            ),
        )
    }

    /**
     * "start - end" with both bounds, the one bound alone, or null with neither.
     */
    private fun timeRange(startMs: Long?, endMs: Long?): String? =
        listOfNotNull(startMs, endMs).takeIf { it.isNotEmpty() }?.joinToString(" - ") { df.format(it) }

    override fun snapshotState(state: OrderState): Snapshot = state.toSnapshot()
}
