/*
 * Runs a returns task at a route stop, where the driver enters returns by picking items at the
 * current stop, by searching an order or invoice number, or manually by part number. The state
 * holds text controllers for each editable field, per-item maps of quantity controllers, and flags
 * for dialogs, scanning and searches in flight. Render turns state and task props into a
 * ReturnsScreen inside a ModalContainer; search workers run only while a searchingFor or
 * searchingBarcode value is set, and scanned text reaches scanned, which acts by active page.
 * Removing a local return emits the updated response as output.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.data.domain.model.config.getFor
import com.draretor.driver.common.jvm.data.domain.model.route.Item
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.StatefulTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.ui.ItemScreen
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.toSnapshot
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.scanner.CameraScannerScreen
import com.draretor.driver.common.jvm.workflow.scanner.ScannerWorker
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.action
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.decodeFromString
import java.util.Locale

/**
 * Takes factories rather than workers because render creates a new worker for each order number,
 * barcode or scanner module it needs.
 */
class ReturnsWorkflow(
    private val searchOrdersWorkerFactory: SearchOrdersWorker.Factory,
    private val searchNapaItemsWorker: SearchNapaItemsWorker.Factory,
    private val scannerWorker: ScannerWorker.Factory
) : StatefulTaskWorkflow<ComputedTask.Type.Returns, Response.Returns, ReturnsState, ModalContainer<ReturnsScreen>>() {

    /**
     * First step of return-all when not everything is already entered: only raises the
     * confirmation dialog, whose buttons then send toggleReturnAll or declineReturnAll.
     */
    internal val warnOfReturnAll = action {
        state = state.copy(isConfirmingReturnAll = true)
    }

    internal val toggleReturnAll = action {
        // Only the CURRENT page uses the stop's items; any other active page, MANUAL included,
        // falls through to the search results and their quantity map.
        val items = if (state.activePage == ReturnsPage.CURRENT) props.type.itemsAtStop else state.search.results
        val quantities =
            if (state.activePage == ReturnsPage.CURRENT) state.current.quantities else state.search.quantities
        // Fill every item with its full quantity, or clear them all when everything is already entered
        val returnAll = items.any { item -> quantities[item.id]?.textValue?.toLongOrNull() != item.quantity }
        // Example: items A (qty 3) and B (qty 2) with texts "3" and "" give returnAll true, so
        // both become "3" and "2"; toggling again finds both matching and clears them to "".
        // getOrPut adds controllers for items that never had one.
        items.forEach { item ->
            quantities.getOrPut(item.id) { TextController() }.textValue =
                if (returnAll) item.quantity.toString() else ""
        }
        // Both the fill and the clear path close the confirmation dialog.
        state = state.copy(isConfirmingReturnAll = false)
    }

    internal val declineReturnAll = action {
        state = state.copy(isConfirmingReturnAll = false)
    }

    /**
     * The add logic lives in AddReturnsAction; render only enables the button that sends it.
     */
    internal val add = action(update = AddReturnsAction)

    internal val clear = action {
        // Blanks the text of the existing controllers instead of replacing them, so state keeps
        // the same instances that render watches; listOfNotNull skips po when it is null.
        listOfNotNull(
            state.manual.partNumber,
            state.manual.quantity,
            state.manual.itemDescription,
            state.manual.manufacturer,
            state.search.boxCount,
            state.comments,
            state.po
        )
            .plus(state.search.quantities.values)
            .plus(state.current.quantities.values)
            .forEach { it.textValue = "" }
        // -1L is the "no reason chosen" value, which also disables Add; the active page, search
        // results and entered returns stay as they are.
        state = state.copy(selectedReturnReasonId = -1L, isConfirmingReturnAll = false, isCamScanning = false)
    }

    /**
     * Flips the flag each time; render wires the button only when the task is NAPA.
     */
    internal val onBluetoothScanClicked = action {
        state = state.copy(isBluetoothScanning = !state.isBluetoothScanning)
    }

    override fun initialState(
        props: TaskProps<ComputedTask.Type.Returns, Response.Returns>,
        snapshot: Snapshot?
    ): ReturnsState = snapshot?.let {
        // A snapshot is read back as UTF-8 JSON into ReturnsState; without one, the fresh state
        // defaults the manual location to the stop's current location, creates a po controller
        // only when poOnReturns is set, opens the CURRENT page and selects no reason.
        defaultJson.decodeFromString<ReturnsState>(String(it.bytes.toByteArray(), Charsets.UTF_8))
    } ?: ReturnsState(
        ReturnsState.Manual(
            TextController(),
            TextController(),
            TextController(),
            TextController(),
            props.type.currentLocation,
            null,
            null
        ),
        ReturnsState.Search(TextController(), null, TextController(), null, emptyList(), mutableMapOf()),
        ReturnsState.Current(mutableMapOf(), null),
        false,
        -1L,
        null,
        TextController().takeIf { props.type.poOnReturns },
        ReturnsPage.CURRENT,
        false,
        false
    )

    override fun render(
        props: TaskProps<ComputedTask.Type.Returns, Response.Returns>,
        state: ReturnsState,
        context: RenderContext
    ): ModalContainer<ReturnsScreen> {
        // Builds one selectable row per item. It is only called for SEARCH and CURRENT; MANUAL
        // throws because manual entries have no item list.
        fun Item.toReturnableItem(
            state: ReturnsState,
            props: TaskProps<ComputedTask.Type.Returns, Response.Returns>,
            page: ReturnsPage
        ): ReturnsScreen.ReturnableItem {
            val quantities = when (page) {
                ReturnsPage.SEARCH -> state.search.quantities
                ReturnsPage.MANUAL -> throw IllegalArgumentException()
                ReturnsPage.CURRENT -> state.current.quantities
            }
            return ReturnsScreen.ReturnableItem(
                id = id,
                itemScreen = ItemScreen(
                    description.orEmpty(),
                    partNumber,
                    price,
                    returnableQuantity.toInt(),
                    null,
                    null,
                    null,
                    null,
                    null
                ),
                quantity = quantities.getOrPut(id) { TextController() },
                quantityError = LocalizedString.TooHigh.takeIf {
                    // The !! relies on the getOrPut in the quantity argument, which is evaluated
                    // before this one. Text that does not parse counts as Long.MAX_VALUE and is
                    // flagged. Example: returnable 5 with "6" is TooHigh unless
                    // allowGreaterQtyThanOriginal; "10000" is always TooHigh.
                    quantities[id]!!.textValue.isNotEmpty() &&
                        ((quantities[id]!!.textValue.trim().toLongOrNull() ?: Long.MAX_VALUE) > returnableQuantity &&
                            !props.type.allowGreaterQtyThanOriginal ||
                            (quantities[id]!!.textValue.trim().toLongOrNull() ?: Long.MAX_VALUE) >= MAX_QUANTITY)
                }
            )
        }

        // The scanner worker runs on every render, so hardware scans arrive on any page and go
        // through scanned.
        context.runningWorker(scannerWorker.create(props.type.scannerModule)) { scanned(it) }

        // The order search runs only while searchingFor is set; SearchWorkerResultAction handles
        // what it returns.
        state.search.searchingFor?.let { orderNumber ->
            context.runningWorker(searchOrdersWorkerFactory.create(orderNumber, true)) {
                SearchWorkerResultAction(it)
            }
        }

        // The manual barcode lookup likewise runs only while searchingBarcode is set, and its
        // result is applied by NapaItemSearchResultUpdater.
        state.manual.searchingBarcode?.let { barcode ->
            context.runningWorker(searchNapaItemsWorker.create(barcode)) {
                action(update = NapaItemSearchResultUpdater(it))
            }
        }

        val defaultReason = state.selectedReturnReasonId == -1L
        // The default entry, with empty text, is listed only while no reason is chosen, so it
        // disappears once the driver picks a real one; toggling it resets to -1L.
        val defaultReturnReason = Toggleable(
            "", defaultReason, context.eventHandler { this.state = this.state.copy(selectedReturnReasonId = -1L) }
        ).takeIf { state.selectedReturnReasonId == -1L }

        // Returns already uploaded are shown but cannot be removed, so their remove handler does
        // nothing.
        val uploadedReturnedReturns: List<ReturnsScreen.EnteredReturn> =
            (props.response?.uploadedReturns ?: emptyList()).map { uploadedReturn ->
                ReturnsScreen.EnteredReturn(
                    uploadedReturn.summary,
                    uploadedReturn.returnReason,
                    onRemoveClicked = {
                        // no-op
                    },
                    uploaded = true,
                    authorized = uploadedReturn.authorized
                )
            }

        // Local returns can be removed: the handler emits a copy of the response without this
        // return as output, and List minus drops its first equal element.
        val localStatedReturns = (props.response?.returns ?: emptyList()).map { localReturn ->
            ReturnsScreen.EnteredReturn(
                localReturn.summary,
                localReturn.returnReason,
                onRemoveClicked = context.eventHandler {
                    props.response?.let { response ->
                        setOutput(response.copy(returns = response.returns - localReturn))
                    }
                },
                uploaded = false,
                authorized = null
            )
        }

        val returns =
            uploadedReturnedReturns + localStatedReturns

        // Reasons are ordered by id and labelled for the device's default locale; the default
        // entry goes last and filterNotNull drops it once it is null.
        val reasons =
            props.type.returnReasons.sortedBy { it.id }.map { reason ->
                Toggleable(
                    content = reason.description.getFor(Locale.getDefault()),
                    isOn = reason.id == state.selectedReturnReasonId,
                    onToggled = context.eventHandler(update = SelectReasonUpdate(reason, state))
                )
            }.plus(defaultReturnReason).filterNotNull()

        // Unlike item rows, the manual quantity has no returnable limit and is not trimmed, so "
        // 5" parses as MAX_VALUE and shows TooHigh.
        val manualScreen = ReturnsScreen.Manual(
            isSearching = state.manual.searchingBarcode != null,
            isNapa = props.type.isNapa,
            searchError = state.manual.searchError,
            partNumber = state.manual.partNumber,
            quantity = state.manual.quantity,
            quantityError = if (
                state.manual.quantity.textValue.isNotEmpty() &&
                (state.manual.quantity.textValue.toLongOrNull() ?: Long.MAX_VALUE) >= MAX_QUANTITY.toLong()
            ) {
                LocalizedString.TooHigh
            } else {
                null
            },
            itemDescription = state.manual.itemDescription,
            manufacturer = state.manual.manufacturer,
            manufacturers = props.type.manufacturers,
            locations = props.type.locations
                .map { location ->
                    Toggleable(
                        content = location,
                        isOn = location == state.manual.location,
                        onToggled = context.eventHandler {
                            this.state = this.state.copy(manual = this.state.manual.copy(location = location))
                        }
                    )
                }
                .filter { option -> option.content == props.type.currentLocation || !props.type.restrictManualReturnsOrderBy },
            onScanClicked = context.eventHandler { this.state = this.state.copy(isCamScanning = true) },
            onBluetoothScanClicked = { context.actionSink.send(onBluetoothScanClicked) }.takeIf { props.type.isNapa },
            isBluetoothScanning = state.isBluetoothScanning
        )

        val searchScreen = ReturnsScreen.Search(
            invoice = state.search.invoice,
            searching = state.search.searchingFor != null,
            boxCount = state.search.boxCount.takeIf {
                // The box count field appears only after at least one search quantity is entered.
                state.search.quantities.any { entry -> entry.value.textValue.isNotEmpty() }
            },
            searchError = state.search.searchError,
            results = state.search.results.map {
                it.toReturnableItem(
                    state,
                    props,
                    ReturnsPage.SEARCH
                )
            },
            isReturnAllChecked = state.search.results.isFullyReturned(state.search.quantities),
            onSearchClicked = context.eventHandler {
                this.state = this.state.copy(
                    search = this.state.search.copy(searchingFor = this.state.search.invoice.textValue)
                )
            },
            onScanClicked = context.eventHandler { this.state = this.state.copy(isCamScanning = true) },
            onReturnAllToggled = {
                context.actionSink.send(
                    if (state.search.results.isFullyReturned(state.search.quantities)) toggleReturnAll else warnOfReturnAll
                )
            }.takeIf { props.type.allowReturnAll && state.search.results.isNotEmpty() }
        )

        val currentStopScreen = ReturnsScreen.Current(
            items = props.type.itemsAtStop.map { it.toReturnableItem(state, props, ReturnsPage.CURRENT) },
            scrollingToId = state.current.scrollingToId,
            isReturnAllChecked = props.type.itemsAtStop.isFullyReturned(state.current.quantities),
            onScrollFinished = context.eventHandler {
                this.state = this.state.copy(current = this.state.current.copy(scrollingToId = null))
            },
            onSearchClicked = context.eventHandler(update = SearchPartNumberUpdate(state, props)),
            onScanClicked = context.eventHandler { this.state = this.state.copy(isCamScanning = true) },
            onReturnAllToggled = {
                context.actionSink.send(
                    if (props.type.itemsAtStop.isFullyReturned(state.current.quantities)) toggleReturnAll else warnOfReturnAll
                )
            }.takeIf {
                props.type.allowReturnAll && props.type.itemsAtStop.isNotEmpty()
            }
        )

        val screen = ReturnsScreen(
            returns = returns,
            returnReasons = reasons,
            comments = if (props.type.returnReasons.firstOrNull { it.id == state.selectedReturnReasonId }?.promptForComment == true) state.comments else null,
            po = state.po.takeIf { props.type.poOnReturns },
            manual = manualScreen,
            search = searchScreen,
            current = currentStopScreen,
            activePage = state.activePage,
            onPageChanged = context.eventHandler { page: ReturnsPage ->
                this.state = this.state.copy(activePage = page)
            },
            onAddClicked = { context.actionSink.send(add) }.takeIf {
                // Add is enabled only when the active page passes its check and a reason is
                // chosen. On SEARCH, some quantity must be entered, none may reach 10000, and,
                // unless greater quantities are allowed, no entry may exceed its item's quantity;
                // for example, "4" against an item of 3 disables Add.
                when (state.activePage) {
                    ReturnsPage.SEARCH ->
                        state.search.quantities.values.any { quantity -> quantity.textValue.isNotEmpty() } &&
                            state.search.quantities.mapNotNull { entry -> entry.value.textValue.toLongOrNull() }
                                .none { quantity -> quantity >= MAX_QUANTITY } &&
                            (props.type.allowGreaterQtyThanOriginal ||
                                state.search.quantities.filter { entry -> entry.value.textValue.isNotEmpty() }
                                    .none { (id, quantity) ->
                                        (quantity.textValue.trim().toLongOrNull() ?: Long.MAX_VALUE) >
                                            state.search.results.first { item -> item.id == id }.quantity
                                    })
                    // Manual entry needs a part number and a quantity under 10000, and NAPA tasks
                    // also need a manufacturer.
                    ReturnsPage.MANUAL ->
                        state.manual.partNumber.textValue.isNotEmpty() && state.manual.quantity.textValue.isNotEmpty() &&
                            (state.manual.quantity.textValue.toLongOrNull() ?: Long.MAX_VALUE) < MAX_QUANTITY &&
                            (!props.type.isNapa || state.manual.manufacturer.textValue.isNotEmpty())
                    // The same rules as SEARCH, checked against the items at the stop.
                    ReturnsPage.CURRENT ->
                        state.current.quantities.values.any { quantity -> quantity.textValue.isNotEmpty() } &&
                            state.current.quantities.mapNotNull { entry -> entry.value.textValue.toLongOrNull() }
                                .none { quantity -> quantity >= MAX_QUANTITY } &&
                            (props.type.allowGreaterQtyThanOriginal ||
                                state.current.quantities.filter { entry -> entry.value.textValue.isNotEmpty() }
                                    .none { (id, quantity) ->
                                        (quantity.textValue.trim().toLongOrNull() ?: Long.MAX_VALUE) >
                                            props.type.itemsAtStop.first { item -> item.id == id }.quantity
                                    })
                } && state.selectedReturnReasonId != -1L
            },
            onClearClicked = { context.actionSink.send(clear) }
        )

        // When both flags are set the return-all confirmation wins, since it is checked first;
        // dismissing it counts as declining.
        val modal = when {
            state.isConfirmingReturnAll -> AlertDialogScreen(
                title = LocalizedString.ReturnAlert,
                type = AlertDialogScreen.Type.Text(LocalizedString.ReturnAllWarning),
                buttons = listOf(
                    AlertDialogScreen.Button(
                        LocalizedString.Proceed,
                        AlertDialogScreen.Button.Position.POSITIVE,
                        onClicked = { context.actionSink.send(toggleReturnAll) }
                    ),
                    AlertDialogScreen.Button(
                        LocalizedString.GoBack,
                        AlertDialogScreen.Button.Position.NEGATIVE,
                        onClicked = { context.actionSink.send(declineReturnAll) }
                    ),
                ),
            ) { context.actionSink.send(declineReturnAll) }
            // Camera scans take the same path as hardware scans; cancelling only clears the flag.
            state.isCamScanning -> AlertDialogScreen(
                type = AlertDialogScreen.Type.Complex(
                    CameraScannerScreen(beepOnScan = true) { context.actionSink.send(scanned(it)) }
                ),
                onCancelled = context.eventHandler { this.state = this.state.copy(isCamScanning = false) }
            )
            else -> null
        }

        // hook up controllers
        listOfNotNull(
            state.manual.partNumber,
            state.manual.quantity,
            state.manual.manufacturer,
            state.search.boxCount,
            state.comments,
            state.po
        )
            .plus(state.search.quantities.values)
            .plus(state.current.quantities.values)
            .forEach { controller ->
                context.runningWorker(controller.onTextChanged.asWorker(), controller.toString()) { action { } }
            }

        // Each controller above has an onTextChanged worker keyed by its toString with an empty
        // action, so every edit re-renders and recomputes errors and the Add button. At most one
        // modal is shown.
        return ModalContainer(screen, listOfNotNull(modal))
    }

    internal fun scanned(
        text: String
    ): WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?> =
        action {
            // Every branch closes the camera dialog, so one scan ends camera scanning.
            state = when (state.activePage) {
                ReturnsPage.SEARCH -> state.copy(
                    search = state.search.copy(searchingFor = text.trim()),
                    isCamScanning = false
                )
                // The length check uses the untrimmed text: 16 or more characters are taken as a
                // part number and cut to 15, e.g. 20 characters keep the first 15, with no lookup.
                // Shorter text is trimmed and looked up as a barcode.
                ReturnsPage.MANUAL -> if (text.length >= 16) {
                    state.manual.partNumber.textValue = text.take(15)
                    state.copy(isCamScanning = false)
                } else {
                    state.copy(
                        manual = state.manual.copy(searchingBarcode = text.trim()),
                        isCamScanning = false
                    )
                }
                // A scan on the current-stop page moves the driver to SEARCH and searches the
                // scanned text there.
                ReturnsPage.CURRENT -> state.copy(
                    search = state.search.copy(searchingFor = text.trim()),
                    activePage = ReturnsPage.SEARCH,
                    isCamScanning = false
                )
            }
        }

    /**
     * True when every item's entered quantity equals its full quantity, and true for an empty
     * list. The !! needs a controller for each item, which render creates by mapping the items in
     * the argument just before.
     */
    internal fun List<Item>.isFullyReturned(
        returnQuantities: Map<Long, TextController>
    ): Boolean =
        all { returnQuantities[it.id]!!.textValue.toLongOrNull() == it.quantity }

    /**
     * Pairs with initialState, which decodes the snapshot's bytes as JSON.
     */
    override fun snapshotState(state: ReturnsState): Snapshot = state.toSnapshot()

    companion object {
        // An exclusive upper bound: every quantity check rejects 10000 or more.
        private const val MAX_QUANTITY = 10000
    }
}
