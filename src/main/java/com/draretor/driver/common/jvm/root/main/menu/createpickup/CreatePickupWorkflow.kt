/*
 * Drives a form for building a pickup: picking a customer through a delayed search, entering
 * return items by typing or by scanning a barcode that is then looked up, and submitting the list.
 * State holds the text controllers, the entered items and several sub-states, and render reads
 * those sub-states to decide which workers run (hardware scanner, barcode lookup, customer text
 * changes, a one-second timer, customer search, pickup creation). Customer search moves from null,
 * Error or a non-matching Success to Waiting on typing, from Waiting to Searching when the timer
 * fires, and from Searching to Success or Error when the search worker returns. Submitting starts
 * the create worker, which ends in a PickupCreated output or an Error dialog that keeps the items.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.data.domain.model.config.getFor
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.RouteApi
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.SearchNapaItemsWorker
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.draretor.driver.common.jvm.workflow.rerenderOnChange
import com.draretor.driver.common.jvm.workflow.scanner.CameraScannerScreen
import com.draretor.driver.common.jvm.workflow.scanner.ScannerWorker
import com.draretor.driver.common.jvm.workflow.toSnapshot
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.Worker
import com.squareup.workflow1.action
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.decodeFromString
import java.util.Locale

/**
 * The four factories are only used inside render, which builds a worker from them whenever the
 * matching state says work is pending.
 */
class CreatePickupWorkflow(
        private val searchCustomersWorker: SearchCustomersWorker.Factory,
        private val createPickupWorker: CreatePickupWorker.Factory,
        private val searchNapaItemsWorker: SearchNapaItemsWorker.Factory,
        private val scannerWorker: ScannerWorker.Factory
) : StatefulWorkflow<CreatePickupProps, CreatePickupState, CreatePickupOutput, ModalContainer<ToolbarContainerScreen<CreatePickupScreen>>>() {

    internal val add = action {
        // Any exception, such as a quantity that is not a whole number or is outside Long range,
        // abandons the whole action. Nothing is appended and the typed fields stay as they were.
        // The selected reason is kept for the next item.
        runCatching {
            // The new item takes the currently selected location and reason, and comments may be
            // null.
            state = state.copy(enteredReturns = state.enteredReturns + CreatePickupState.EnteredReturn(partNumber = state.partNumber.textValue, quantity = state.quantity.textValue.toLong(), description = state.description.textValue, manufacturer = state.manufacturer.textValue, locationId = state.selectedLocationId, returnReasonId = state.selectedReturnReasonId, returnComments = state.comments?.textValue))
            // Only these four fields are reset, so comments and the selected location also carry
            // over to the next item.
            state = state.copy(partNumber = TextController(""), manufacturer = TextController(""), quantity = TextController(""), description = TextController(""))
        }
    }

    /**
     * Render shows a confirmation alert while this flag is set: Yes emits Cancelled and No clears
     * the flag.
     */
    internal val backClicked = action {
        state = state.copy(isConfirmingBack = true)
    }

    /**
     * The button that sends this is only offered when renderProps.isNapa is true, and the flag is
     * only passed on to the screen.
     */
    internal val onBluetoothScanClicked = action {
        state = state.copy(isBluetoothScanning = !state.isBluetoothScanning)
    }

    override fun initialState(
            props: CreatePickupProps,
            snapshot: Snapshot?
    ): CreatePickupState {
        // A snapshot's bytes are decoded as a JSON CreatePickupState. Otherwise a fresh state is
        // built positionally. A locked customer pre-fills the customer text and seeds a one-entry
        // Success, so submit can be enabled at once and customerInputChanged sees an exact name
        // match instead of moving to Waiting. The initial location is the one named like
        // assignedDriverLocation, and the initial reason is the first in props order, not ordinal
        // order. Both first calls throw if nothing matches.
        return snapshot?.let { defaultJson.decodeFromString<CreatePickupState>(String(it.bytes.toByteArray())) } ?: CreatePickupState(
                TextController(props.lockToCustomer ?: ""),
                props.lockToCustomer?.let {
                    CreatePickupState.CustomerSearch.Success(customers = listOf(RouteApi.SearchCustomersResponse.SearchedCustomer(id = props.lockToCustomerId!!, name = it)))
                },
                listOf(),
                false,
                null,
                TextController(""),
                TextController(""),
                TextController(""),
                TextController(""),
                props.locations.first { it.name == props.assignedDriverLocation }.id,
                props.returnReasons.first().id,
                null,
                false,
                null,
                null,
                false
        )
    }

    /**
     * initialState reads these snapshots back by decoding their bytes as JSON.
     */
    override fun snapshotState(state: CreatePickupState): Snapshot {
        return state.toSnapshot()
    }

    override fun render(
            renderProps: CreatePickupProps,
            renderState: CreatePickupState,
            context: RenderContext
    ): ModalContainer<ToolbarContainerScreen<CreatePickupScreen>> {
        // The first matching branch wins, so a back confirmation hides any other modal. While it
        // shows, the Submitting branch is not reached, and the create worker is not run in that
        // pass.
        val modal = when {
            renderState.isConfirmingBack -> AlertDialogScreen(
                    title = LocalizedString.ConfirmGoBack,
                    type = AlertDialogScreen.Type.Text(LocalizedString.CreatePickupConfirmGoBack),
                    buttons = listOf(
                            AlertDialogScreen.Button(
                                    text = LocalizedString.Yes,
                                    position = AlertDialogScreen.Button.Position.POSITIVE,
                                    onClicked = context.eventHandler { setOutput(CreatePickupOutput.Cancelled) }
                            ),
                            AlertDialogScreen.Button(
                                    text = LocalizedString.No,
                                    position = AlertDialogScreen.Button.Position.NEGATIVE,
                                    onClicked = context.eventHandler { state = state.copy(isConfirmingBack = false) }
                            )
                    )
            )
            renderState.submissionState is CreatePickupState.SubmissionState.Submitting -> {
                // Submitting is entered from the submit handler, which requires a Success whose
                // names include the exact customer text, so this cast and first look up the chosen
                // customer.
                val customers = (renderState.customerSearch as CreatePickupState.CustomerSearch.Success).customers
                val customer = customers.first { it.name == renderState.customer.textValue }
                // The worker keeps running only as long as each render reaches this branch. The
                // pickup is tied to the manifest's last stop.
                context.runningWorker(
                        createPickupWorker.create(
                                items = renderState.enteredReturns,
                                customerId = customer.id,
                                manifestId = renderProps.manifest.id,
                                lastStopId = renderProps.manifest.stops.last().id,
                                lastStopBusinessId = renderProps.manifest.stops.last().businessId
                        )
                ) { createFinished(it) }
                // Cancelling clears submissionState, so the next render skips this branch and the
                // create worker stops while the entered items stay.
                LoadingScreen(
                        message = LocalizedString.Creating,
                        onCancelled = context.eventHandler { state = state.copy(submissionState = null) }
                )
            }
            // OK and dismissing both clear the error back to null, leaving the items in place for
            // another submit.
            renderState.submissionState is CreatePickupState.SubmissionState.Error -> AlertDialogScreen(
                    title = LocalizedString.ErrorTitle,
                    type = AlertDialogScreen.Type.Text(text = LocalizedString.Error(renderState.submissionState.cause)),
                    buttons = listOf(
                            AlertDialogScreen.Button(
                                    text = LocalizedString.Ok,
                                    position = AlertDialogScreen.Button.Position.POSITIVE,
                                    onClicked = context.eventHandler { state = state.copy(submissionState = null) }
                            )
                    ),
                    onCancelled = context.eventHandler { state = state.copy(submissionState = null) }
            )
            // A scan goes through scanned, which also clears isCamScanning and so closes this
            // dialog.
            renderState.isCamScanning -> AlertDialogScreen(
                    type = AlertDialogScreen.Type.Complex(screen = CameraScannerScreen(beepOnScan = true, onScanned = { context.actionSink.send(scanned(it)) })),
                    onCancelled = context.eventHandler { state = state.copy(isCamScanning = false) }
            )
            else -> null
        }

        // The hardware scanner runs on every render, whatever modal is showing, and feeds the same
        // scanned action as the camera.
        context.runningWorker(scannerWorker.create(renderProps.scannerModule)) { scanned(it) }

        // The lookup runs while searchingBarcode is set. searchNapaItemsFinished clears it in
        // every outcome, which stops the worker.
        renderState.searchingBarcode?.also {
            context.runningWorker(searchNapaItemsWorker.create(it)) { searchNapaItemsFinished(it) }
        }

        // The key is the customer controller's toString(), so when that string changes, the
        // text-change subscription is started again for the current controller.
        context.runningWorker(renderState.customer.onTextChanged.asWorker(), key = renderState.customer.toString()) { customerInputChanged(it) }
        (listOf(renderState.partNumber, renderState.manufacturer, renderState.quantity, renderState.description)).onEach { context.rerenderOnChange(it) }

        // Add is only enabled when part number and quantity are both non-empty. A non-numeric
        // quantity still enables it, but add then discards the attempt. Submit is only enabled
        // with at least one item and customer text exactly equal to a searched name. For example,
        // "Acme" with results ["Acme Ltd"] stays disabled.
        val screen = CreatePickupScreen(
                customer = renderState.customer,
                isCustomerLocked = renderProps.lockToCustomer != null,
                customerSearch = renderState.customerSearch?.let { customerSearch ->
                    when (customerSearch) {
                        CreatePickupState.CustomerSearch.Searching -> {
                            // The query is the customer text at the time of this render.
                            // customerInputChanged ignores typing while Searching, so the state
                            // stays Searching until customerSearchFinished.
                            context.runningWorker(searchCustomersWorker.create(renderState.customer.textValue)) { customerSearchFinished(it) }
                            CreatePickupScreen.CustomerSearch.Searching
                        }
                        is CreatePickupState.CustomerSearch.Success -> CreatePickupScreen.CustomerSearch.Success(
                                customers = customerSearch.customers.mapNotNull { it.address?.let { address -> "${it.name}\n$address" } ?: it.name },
                                onSelected = context.eventHandler { selected: String ->
                                    val searchState = state.customerSearch
                                    if (searchState is CreatePickupState.CustomerSearch.Success) {
                                        // The shown string is mapped back by matching either the
                                        // bare name or the name plus newline plus address. No
                                        // match sets the customer text to empty.
                                        val selectedCustomer = searchState.customers.firstOrNull { c -> c.name == selected || (c.address?.let { address -> "${c.name}\n$address" } == selected) }
                                        state = state.copy(customer = TextController(selectedCustomer?.name ?: ""))
                                    }
                                }
                        )
                        is CreatePickupState.CustomerSearch.Error -> CreatePickupScreen.CustomerSearch.Error(msg = LocalizedString.Error(customerSearch.cause))
                        is CreatePickupState.CustomerSearch.Waiting -> {
                            // The fixed key keeps one timer alive across renders while Waiting
                            // lasts, and typing in Waiting does not restart it. For example,
                            // typing "Ac" at 0 ms moves to Waiting, "Acme" at 500 ms stays
                            // Waiting, and at 1000 ms the search starts with "Acme".
                            context.runningWorker(Worker.timer(1000L, "trigger search")) {
                                action {
                                    // Only start searching if the input hasn't moved on in the meantime.
                                    if (state.customerSearch is CreatePickupState.CustomerSearch.Waiting) {
                                        state = state.copy(customerSearch = CreatePickupState.CustomerSearch.Searching)
                                    }
                                }
                            }
                            CreatePickupScreen.CustomerSearch.Waiting
                        }
                    }
                },
                enteredItems = renderState.enteredReturns.map {
                    // The title reads part number, " x ", quantity, for example "ABC123 x 2". The
                    // reason text is found by id in the props and localized for the default
                    // locale.
                    CreatePickupScreen.EnteredReturn(
                            title = "${it.partNumber} x ${it.quantity}",
                            returnReason = renderProps.returnReasons.first { rR -> rR.id == it.returnReasonId }.description.getFor(Locale.getDefault()),
                            onRemoveClicked = { context.actionSink.send(removeReturn(it)) }
                    )
                },
                partNumber = renderState.partNumber,
                quantity = renderState.quantity,
                description = renderState.description,
                manufacturer = renderState.manufacturer,
                manufacturers = renderProps.manufacturers,
                locations = renderProps.locations.map {
                    // Toggling any location replaces selectedLocationId, so exactly one location
                    // shows as on.
                    Toggleable(
                            content = it.name,
                            isOn = it.id == renderState.selectedLocationId,
                            onToggled = context.eventHandler { state = state.copy(selectedLocationId = it.id) }
                    )
                },
                returnReasons = renderProps.returnReasons.sortedBy { it.ordinal }.map {
                    // Reasons are shown in ordinal order, but selection is stored by id, so the
                    // order does not affect which reason is saved.
                    Toggleable(
                            content = it.description.getFor(Locale.getDefault()),
                            isOn = it.id == renderState.selectedReturnReasonId,
                            onToggled = { context.actionSink.send(returnReasonSelected(it.id)) }
                    )
                },
                comments = renderState.comments,
                onScanClicked = context.eventHandler { state = state.copy(isCamScanning = true) },
                onAddClicked = if (renderState.partNumber.textValue.isNotEmpty() && renderState.quantity.textValue.isNotEmpty()) ({ context.actionSink.send(add) }) else null,
                onSubmitClicked = if (renderState.enteredReturns.isNotEmpty() && (renderState.customerSearch as? CreatePickupState.CustomerSearch.Success)?.customers?.map { c -> c.name }?.contains(renderState.customer.textValue) == true) context.eventHandler { state = state.copy(submissionState = CreatePickupState.SubmissionState.Submitting) } else null,
                onBluetoothScanClicked = if (renderProps.isNapa) ({ context.actionSink.send(onBluetoothScanClicked) }) else null,
                isBluetoothScanning = renderState.isBluetoothScanning
        )

        // The body always shows. The modal list holds at most the modal chosen above plus the
        // barcode search error, and both can show together.
        return ModalContainer(
                body = ToolbarContainerScreen(
                        body = screen,
                        toolbar = ToolbarScreen(
                                title = LocalizedString.CreatePickup,
                                navButton = ToolbarScreen.Item(title = LocalizedString.Raw("Go back"), icon = Icon.BACK, onClicked = { context.actionSink.send(backClicked) })
                        )
                ),
                modals = listOfNotNull(modal, renderState.searchError?.let {
                    // OK clears searchError, and nothing else removes this alert.
                    AlertDialogScreen(
                            title = LocalizedString.ErrorTitle,
                            type = AlertDialogScreen.Type.Text(it),
                            buttons = listOf(
                                    AlertDialogScreen.Button(
                                            text = LocalizedString.Ok,
                                            position = AlertDialogScreen.Button.Position.POSITIVE,
                                            onClicked = context.eventHandler { state = state.copy(searchError = null) }
                                    )
                            )
                    )
                })
        )
    }

    private fun customerInputChanged(to: String) = action {
        // Searching ignores typing. Only null, an Error, or a Success whose names don't exactly
        // match the new text, moves back to Waiting.
        when(val customerSearch = state.customerSearch) {
            is CreatePickupState.CustomerSearch.Success -> {
                // With results ["Acme"], typing "Acme" keeps Success, while "Acm" moves to Waiting
                // and starts the timer again.
                if (customerSearch.customers.none { it.name == to }) {
                    state = state.copy(customerSearch = CreatePickupState.CustomerSearch.Waiting)
                }
            }
            is CreatePickupState.CustomerSearch.Error, null -> {
                state = state.copy(customerSearch = CreatePickupState.CustomerSearch.Waiting)
            }
            else -> Unit
        }
    }

    internal fun removeReturn(item: CreatePickupState.EnteredReturn) = action {
        // List minus drops only the first element equal to item. With two equal entries, one tap
        // removes one of them.
        state = state.copy(enteredReturns = state.enteredReturns - item)
    }

    /**
     * Render calls this from a reason toggle. Add then copies the id into each new item.
     */
    internal fun returnReasonSelected(id: Long) = action {
        state = state.copy(selectedReturnReasonId = id)
    }

    private fun customerSearchFinished(result: Result<List<RouteApi.SearchCustomersResponse.SearchedCustomer>>) = action {
        // A Success replaces the previous results, and the submit check and name selection read
        // these results.
        state = state.copy(
                customerSearch = result.fold(
                        onSuccess = { CreatePickupState.CustomerSearch.Success(it) },
                        onFailure = { CreatePickupState.CustomerSearch.Error(it) }
                )
        )
    }

    /**
     * Success emits PickupCreated and leaves state as is. Failure keeps the entered items for a retry.
     */
    private fun createFinished(result: Result<*>) = action {
        result.fold(
                onSuccess = { setOutput(CreatePickupOutput.PickupCreated) },
                onFailure = { state = state.copy(submissionState = CreatePickupState.SubmissionState.Error(it)) }
        )
    }

    private fun searchNapaItemsFinished(result: Result<StopApi.NapaItem?>) = action {
        // All three outcomes clear searchingBarcode, which ends the lookup worker. A hit with a
        // part number fills part number, quantity 1 and description, but leaves manufacturer as
        // typed.
        result.fold(
                onSuccess = { item ->
                    val partNumber = item?.partNumber

                    when {
                        // A lookup without a hit reports not found, and a hit with no part number
                        // reports a generic error.
                        item == null -> state = state.copy(searchingBarcode = null, searchError = LocalizedString.MenuCreatePickupItemNotFound)
                        partNumber == null -> state = state.copy(searchingBarcode = null, searchError = LocalizedString.MenuCreatePickupGenericError)
                        else -> state = state.copy(
                                searchingBarcode = null,
                                searchError = null,
                                partNumber = TextController(partNumber),
                                quantity = TextController("1"),
                                description = TextController(item.partDescription)
                        )
                    }
                },
                onFailure = {
                    state = state.copy(searchingBarcode = null, searchError = LocalizedString.Error(it))
                }
        )
    }

    /**
     * The next render starts the lookup for this text. A scan that arrives while a lookup is
     * pending replaces the barcode.
     */
    internal fun scanned(text: String) = action {
        state = state.copy(searchingBarcode = text, isCamScanning = false)
    }

}
