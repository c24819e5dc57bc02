/*
 * Renders an order's item list from props and keeps at most one add form and one quantity edit in
 * state, each built from TextControllers that the views write into. Every render subscribes a
 * worker to each live controller's text changes, so typing causes a new render, which recomputes
 * whether the Done callbacks exist. Button callbacks send the private actions below, which either
 * change state or emit output. An add or an edit emits output only when its quantity text parses
 * as a Long. State goes to and from JSON through defaultJson in snapshotState and initialState.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.order.items

import com.draretor.driver.common.jvm.ui.ItemScreen
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.scanner.CameraScannerScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.action
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

/**
 * Shows the items of an order as [ItemScreen]s inside an [ItemsScreen].
 *
 * The [ItemsState] tracks whether an item is being added or edited:
 *  - [ItemsScreen.AddingItem] for adding items, with a [CameraScannerScreen] modal for scanning part numbers
 *  - [ItemsScreen.EditableItem.Edit] for editing an item's quantity
 *
 * This outputs [ItemsOutput.AddItem], [ItemsOutput.EditItem] or [ItemsOutput.LoadAllItems].
 */
object ItemsWorkflow : StatefulWorkflow<ItemsProps, ItemsState, ItemsOutput, ModalContainer<ItemsScreen>>() {

    /**
     * Start adding an item with empty inputs.
     */
    private val openAddItem = action {
        // New controllers are created on each open, so text left from an earlier cancelled add is
        // discarded.
        state = state.copy(
            addingItem = ItemsState.AddingItem(
                isScanning = false,
                partNumber = TextController(),
                qty = TextController(),
                manufacturer = TextController(),
            )
        )
    }

    /**
     * The scan and closeScanner actions need an open add form, because the !! throws when
     * addingItem is null; render shows the camera modal only while isScanning is true.
     */
    private val scan = action {
        state = state.copy(
            addingItem = state.addingItem!!.copy(isScanning = true)
        )
    }

    private val closeScanner = action {
        state = state.copy(
            addingItem = state.addingItem!!.copy(isScanning = false)
        )
    }

    private val addItem = action {
        val addingItem = state.addingItem!!
        val partNumber = addingItem.partNumber.textValue
        // A quantity that is not a whole number, such as "2.5" or "abc", returns early: nothing is
        // emitted, state is unchanged and the form stays open. For "12", the emitted qty is 12L.
        val qty = addingItem.qty.textValue.toLongOrNull() ?: return@action
        // A blank manufacturer field is emitted as null rather than an empty string.
        val manufacturer = addingItem.manufacturer.textValue.ifEmpty { null }

        setOutput(ItemsOutput.AddItem(partNumber, qty, manufacturer))
        state = state.copy(addingItem = null)
    }

    private val cancelAdd = action {
        state = state.copy(addingItem = null)
    }

    private val finishEdit = action {
        val editingItem = state.editingItem!!
        // The parse runs before setOutput is called, so an unparsable quantity emits nothing and
        // leaves editingItem set.
        setOutput(
            ItemsOutput.EditItem(
                id = editingItem.id,
                updatedQty = editingItem.updatedQty.textValue.toLongOrNull() ?: return@action
            )
        )
        state = state.copy(editingItem = null)
    }

    private val cancelEdit = action {
        state = state.copy(editingItem = null)
    }

    override fun initialState(
        props: ItemsProps,
        snapshot: Snapshot?
    ): ItemsState {
        // A snapshot is read as UTF-8 JSON; without one, the workflow starts with neither form
        // open.
        return snapshot?.let { state ->
            defaultJson.decodeFromString<ItemsState>(state.bytes.utf8())
        } ?: ItemsState(addingItem = null, editingItem = null)
    }

    override fun render(
        renderProps: ItemsProps,
        renderState: ItemsState,
        context: RenderContext
    ): ModalContainer<ItemsScreen> {
        // Each worker is keyed by its controller's toString(), so the three controllers get
        // separate workers. Once addingItem is null they are no longer declared and stop.
        if (renderState.addingItem != null) {
            listOf(
                renderState.addingItem.manufacturer,
                renderState.addingItem.partNumber,
                renderState.addingItem.qty,
            ).forEach { controller ->
                // Re-render on every text change; the action itself does nothing.
                context.runningWorker(controller.onTextChanged.asWorker(), controller.toString()) { action { } }
            }
        }
        // The edit field gets the same re-render subscription, and it stops when editingItem is
        // cleared.
        if (renderState.editingItem != null) {
            context.runningWorker(renderState.editingItem.updatedQty.onTextChanged.asWorker(), renderState.editingItem.updatedQty.toString()) {
                action { }
            }
        }

        // Done for an edit is null while the quantity text is empty. Each settings flag hides its
        // column by passing null. The unit of measure is also hidden when it is an empty string.
        val editableItems = renderProps.items.map { item ->
            ItemsScreen.EditableItem(
                // Edit controls only for the item currently being edited
                edit = renderState
                    .editingItem
                    ?.takeIf { editingItem ->
                        editingItem.id == item.id
                    }
                    ?.let { editItem ->
                        ItemsScreen.EditableItem.Edit(
                            updatedQty = editItem.updatedQty,
                            onDoneClicked = { context.actionSink.send(finishEdit) }
                                .takeIf { editItem.updatedQty.textValue.isNotEmpty() },
                            onCancelClicked = { context.actionSink.send(cancelEdit) }
                        )
                    },
                item = ItemScreen(
                    description = item.description ?: "",
                    partNumber = item.partNumber,
                    price = item.price.takeIf { renderProps.settings.displayPriceForNonCodOrders },
                    quantity = item.quantity.toInt(),
                    shippedQuantity = item.quantity.takeIf { renderProps.settings.displayShippedQuantity }?.toInt(),
                    backorderedQuantity = item.backorderedQuantity?.takeIf { renderProps.settings.displayBackorderQuantity },
                    orderedQuantity = item.orderedQuantity?.takeIf { renderProps.settings.displayOrderedQuantity },
                    weight = item.weight?.takeIf { renderProps.settings.displayOrderDetailWeight },
                    uom = item.unitOfMeasure?.takeIf { renderProps.settings.displayUnitOfMeasure && it.isNotEmpty() }
                ),
                onEditClicked = { context.actionSink.send(startEdit(item.id)) }
                    .takeIf { renderProps.isEditingItemsEnabled }
            )
        }

        // Load-all is offered only when nTotalItems exceeds 10 (11 qualifies, 10 does not), and it
        // takes the order id from the first listed item. A null showAllItems counts as false. Done
        // for an add needs both the part number and the quantity to be non-empty.
        return ModalContainer(
            body = ItemsScreen(
                items = editableItems,
                itemBeingAdded = renderState.addingItem?.let { addingItem ->
                    ItemsScreen.AddingItem(
                        partNumber = addingItem.partNumber,
                        qty = addingItem.qty,
                        manufacturer = addingItem.manufacturer,
                        manufacturers = renderProps.manufacturers,
                        onScanClicked = { context.actionSink.send(scan) },
                        onDoneClicked = { context.actionSink.send(addItem) }
                            .takeIf { addingItem.partNumber.textValue.isNotEmpty() && addingItem.qty.textValue.isNotEmpty() },
                        onCancelClicked = { context.actionSink.send(cancelAdd) }
                    )
                },
                onAddItemClicked = { context.actionSink.send(openAddItem) }
                    .takeIf { renderProps.isEditingItemsEnabled },
                onLoadAllItems = { context.actionSink.send(loadAllItems(renderProps.items.first().orderId)) }
                    .takeIf { renderProps.nTotalItems > 10 },
                showAllItems = renderProps.showAllItems == true
            ),
            modals = listOfNotNull(
                renderState.addingItem?.isScanning?.takeIf { it }?.let {
                    // The camera scanner is wrapped in a dialog. Cancelling it sends closeScanner,
                    // and a successful read sends onScan with the scanned text.
                    AlertDialogScreen(
                        type = AlertDialogScreen.Type.Complex(
                            screen = CameraScannerScreen(
                                beepOnScan = true,
                                onScanned = { context.actionSink.send(onScan(it)) },
                            )
                        ),
                        onCancelled = { context.actionSink.send(closeScanner) },
                    )
                }
            ),
        )
    }

    /**
     * The scanned text is written straight into the existing partNumber controller, which the view
     * shares, so the field shows the value. The scanner is then closed by copying the state with
     * isScanning false.
     */
    private fun onScan(scan: String) = action {
        val addingItem = state.addingItem!!
        addingItem.partNumber.textValue = scan
        state = state.copy(
            addingItem = addingItem.copy(
                isScanning = false,
            )
        )
    }

    /**
     * Only output is emitted and state is unchanged; the list grows only when the parent supplies
     * new items or showAllItems in props.
     */
    private fun loadAllItems(orderId: Long) = action {
        setOutput(ItemsOutput.LoadAllItems(orderId))
    }

    /**
     * Starting an edit replaces any current edit, which drops its typed text. The new controller
     * starts empty, so Done stays hidden until a quantity is typed.
     */
    private fun startEdit(id: Long) = action {
        state = state.copy(
            editingItem = ItemsState.EditingItem(
                id = id,
                updatedQty = TextController()
            )
        )
    }

    /**
     * The whole state is encoded to JSON as UTF-8 bytes, which matches the decoding in
     * initialState.
     */
    override fun snapshotState(state: ItemsState): Snapshot {
        return Snapshot.of { defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString() }
    }
}
