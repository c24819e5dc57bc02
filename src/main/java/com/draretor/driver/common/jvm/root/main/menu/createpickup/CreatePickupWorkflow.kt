package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.data.domain.model.config.getFor
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.RouteApi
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

class CreatePickupWorkflow(
        private val searchCustomersWorker: SearchCustomersWorker.Factory,
        private val createPickupWorker: CreatePickupWorker.Factory,
        private val searchNapaItemsWorker: SearchNapaItemsWorker.Factory,
        private val scannerWorker: ScannerWorker.Factory
) : StatefulWorkflow<CreatePickupProps, CreatePickupState, CreatePickupOutput, ModalContainer<ToolbarContainerScreen<CreatePickupScreen>>>() {

    private val add = action {
        // Any exception, such as a quantity that is not a whole number or is outside Int range,
        // abandons the whole action. Nothing is appended and the typed fields stay as they were.
        // The selected reason is kept for the next item.
        runCatching {
            nextState = nextState.copy(enteredReturns = nextState.enteredReturns + CreatePickupState.EnteredReturn(partNumber = nextState.partNumber.textValue, quantity = nextState.quantity.textValue.toInt(), description = nextState.description.textValue, napa = nextState.manufacturer.textValue, returnReasonId = nextState.selectedReturnReasonId))
            nextState = nextState.copy(partNumber = TextController(""), manufacturer = TextController(""), quantity = TextController(""), description = TextController(""))
        }
    }

    private val backClicked = action {
        nextState = nextState.copy(isConfirmingBack = true)
    }

    private val onBluetoothScanClicked = action {
        nextState = nextState.copy(isBluetoothScanning = !nextState.isBluetoothScanning)
    }

    override fun initialState(
            props: CreatePickupProps,
            snapshot: Snapshot?
    ): CreatePickupState {
        // The saved JSON snapshot wins over props. A fresh state needs a location named
        // assignedDriverLocation and at least one return reason, or first() throws.
        return snapshot?.let { defaultJson.decodeFromString<CreatePickupState>(String(it.bytes.toByteArray())) } ?: CreatePickupState(
                TextController(props.lockToCustomer ?: ""),
                props.lockToCustomer?.let {
                    // lockToCustomerId must be set whenever lockToCustomer is. Seeding a one-entry
                    // Success lets createOnClick enable without a search, because the locked name
                    // matches.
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

    override fun snapshotState(state: CreatePickupState): Snapshot {
        return state.toSnapshot()
    }

    override fun render(
            renderProps: CreatePickupProps,
            renderState: CreatePickupState,
            context: RenderContext
    ): ModalContainer<ToolbarContainerScreen<CreatePickupScreen>> {
        val modal = when {
            renderState.isConfirmingBack -> AlertDialogScreen(
                    title = LocalizedString.ConfirmGoBack,
                    type = AlertDialogScreen.Type.Text(LocalizedString.CreatePickupConfirmGoBack),
                    buttons = listOf(
                            AlertDialogScreen.Button(
                                    title = LocalizedString.Yes,
                                    position = AlertDialogScreen.Button.Position.POSITIVE,
                                    onClickHandler = context.eventHandler { setOutput(CreatePickupOutput.GoBack) }
                            ),
                            AlertDialogScreen.Button(
                                    title = LocalizedString.No,
                                    position = AlertDialogScreen.Button.Position.NEGATIVE,
                                    onClickHandler = context.eventHandler { nextState = nextState.copy(isConfirmingBack = false) }
                            )
                    )
            )
            renderState.submissionState is CreatePickupState.SubmissionState.Submitting -> {
                // This cast relies on createOnClick, which only sets Submitting while
                // customerSearch is Success. If two results share the typed name, the first one's
                // id is sent.
                val customers = (renderState.customerSearch as CreatePickupState.CustomerSearch.Success).customers
                val customer = customers.first { it.name == renderState.customer.textValue }
                // The create worker runs only while this branch is picked. Cancel clears
                // submissionState, and an earlier branch such as the back dialog also takes over,
                // so either way it is no longer rendered and stops.
                context.runningWorker(
                        createPickupWorker.create(
                                returnItems = renderState.enteredReturns,
                                customer = customer.id,
                                manifest = renderProps.manifest.id,
                                routeKey = renderProps.manifest.stops.last().id,
                                orderNumber = renderProps.manifest.stops.last().businessId
                        )
                ) { createFinished(it) }
                LoadingScreen(
                        message = LocalizedString.Creating,
                        onCancelClicked = context.eventHandler { nextState = nextState.copy(submissionState = null) }
                )
            }
            renderState.submissionState is CreatePickupState.SubmissionState.Error -> AlertDialogScreen(
                    title = LocalizedString.ErrorTitle,
                    type = AlertDialogScreen.Type.Text(message = LocalizedString.Error(renderState.submissionState.cause)),
                    buttons = listOf(
                            AlertDialogScreen.Button(
                                    title = LocalizedString.Ok,
                                    position = AlertDialogScreen.Button.Position.POSITIVE,
                                    onClickHandler = context.eventHandler { nextState = nextState.copy(submissionState = null) }
                            )
                    ),
                    onDismiss = context.eventHandler { nextState = nextState.copy(submissionState = null) }
            )
            renderState.isCamScanning -> AlertDialogScreen(
                    type = AlertDialogScreen.Type.Complex(screen = CameraScannerScreen(acceptCode128 = true, onBarcodeScanned = { context.actionSink.send(scanned(it)) })),
                    onDismiss = context.eventHandler { nextState = nextState.copy(isCamScanning = false) }
            )
            else -> null
        }

        // Always running, so hardware scans are accepted whatever dialog is open.
        context.runningWorker(scannerWorker.create(renderProps.scannerModule)) { scanned(it) }

        renderState.searchingBarcode?.also {
            // This stays alive while searchingBarcode is set. Every result path clears it, which
            // ends the worker.
            context.runningWorker(searchNapaItemsWorker.create(it)) { searchNapaItemsFinished(it) }
        }

        // The key follows the controller's string form, so a replaced controller, as on customer
        // selection, can get its own subscription.
        context.runningWorker(renderState.customer.onTextChanged.asWorker(), key = renderState.customer.toString()) { customerInputChanged(it) }
        (listOf(renderState.partNumber, renderState.manufacturer, renderState.quantity, renderState.description)).onEach { context.rerenderOnChange(it) }

        val screen = CreatePickupScreen(
                customer = renderState.customer,
                customerLocked = renderProps.lockToCustomer != null,
                customerSearch = renderState.customerSearch?.let { customerSearch ->
                    when (customerSearch) {
                        CreatePickupState.CustomerSearch.Searching -> {
                            // The text is read at each render, but the worker is not restarted by
                            // later renders. The query is the text when searching began.
                            context.runningWorker(searchCustomersWorker.create(renderState.customer.textValue)) { customerSearchFinished(it) }
                            CreatePickupScreen.CustomerSearch.Searching
                        }
                        is CreatePickupState.CustomerSearch.Success -> CreatePickupScreen.CustomerSearch.Success(
                                items = customerSearch.customers.mapNotNull { it.address?.let { address -> "${it.name}\n$address" } ?: it.name },
                                onCustomerSelected = context.eventHandler { selected: String ->
                                    val searchState = nextState.customerSearch
                                    if (searchState is CreatePickupState.CustomerSearch.Success) {
                                        // Matches either the bare name or the "name\naddress" form
                                        // built for the list above. With no match the customer
                                        // field is cleared.
                                        val selectedCustomer = searchState.customers.firstOrNull { c -> c.name == selected || (c.address?.let { address -> "${c.name}\n$address" } == selected) }
                                        nextState = nextState.copy(customer = TextController(selectedCustomer?.name ?: ""))
                                    }
                                }
                        )
                        is CreatePickupState.CustomerSearch.Error -> CreatePickupScreen.CustomerSearch.Error(error = LocalizedString.Error(customerSearch.cause))
                        is CreatePickupState.CustomerSearch.Waiting -> {
                            // Typing while Waiting does not change state, so this timer keeps its
                            // key and is not restarted. The search fires about 1000 ms after the
                            // first change, not the last.
                            context.runningWorker(Worker.timer(1000L, "trigger search")) {
                                action {
                                    // Only start searching if the input hasn't moved on in the meantime.
                                    if (nextState.customerSearch is CreatePickupState.CustomerSearch.Waiting) {
                                        nextState = nextState.copy(customerSearch = CreatePickupState.CustomerSearch.Searching)
                                    }
                                }
                            }
                            CreatePickupScreen.CustomerSearch.Waiting
                        }
                    }
                },
                returnItems = renderState.enteredReturns.map {
                    CreatePickupScreen.EnteredReturn(
                            title = "${it.partNumber} x ${it.quantity}",
                            subtitle = renderProps.returnReasons.first { rR -> rR.id == it.returnReasonId }.description.getFor(Locale.getDefault()),
                            onRemoveClicked = { context.actionSink.send(removeReturn(it)) }
                    )
                },
                partNumber = renderState.partNumber,
                quantity = renderState.quantity,
                comments = renderState.description,
                selectedManufacturer = renderState.manufacturer,
                manufacturers = renderProps.manufacturers,
                locations = renderProps.locations.map {
                    Toggleable(
                            item = it.name,
                            isSelected = it.id == renderState.selectedLocationId,
                            onClickHandler = context.eventHandler { nextState = nextState.copy(selectedLocationId = it.id) }
                    )
                },
                returnReasons = renderProps.returnReasons.sortedBy { it.id }.map {
                    Toggleable(
                            item = it.description.getFor(Locale.getDefault()),
                            isSelected = it.id == renderState.selectedReturnReasonId,
                            onClickHandler = { context.actionSink.send(returnReasonSelected(it.id)) }
                    )
                },
                napaNumbers = renderState.comments,
                enabledEventHandler = context.eventHandler { nextState = nextState.copy(isCamScanning = true) },
                enterOnClick = if (renderState.partNumber.textValue.isNotEmpty() && renderState.quantity.textValue.isNotEmpty()) ({ context.actionSink.send(add) }) else null,
                createOnClick = if (renderState.enteredReturns.isNotEmpty() && (renderState.customerSearch as? CreatePickupState.CustomerSearch.Success)?.customers?.map { c -> c.name }?.contains(renderState.customer.textValue) == true) context.eventHandler { nextState = nextState.copy(submissionState = CreatePickupState.SubmissionState.Submitting) } else null,
                napaFromNapa = if (renderProps.isNapa) ({ context.actionSink.send(onBluetoothScanClicked) }) else null,
                isScanning = renderState.isBluetoothScanning
        )

        return ModalContainer(
                body = ToolbarContainerScreen(
                        body = screen,
                        toolbar = ToolbarScreen(
                                title = LocalizedString.CreatePickup,
                                nav = ToolbarScreen.Item(title = LocalizedString.Raw("Go back"), iconId = Icon.BACK, onClickHandler = { context.actionSink.send(backClicked) })
                        )
                ),
                modals = listOfNotNull(modal, renderState.searchError?.let {
                    AlertDialogScreen(
                            title = LocalizedString.ErrorTitle,
                            type = AlertDialogScreen.Type.Text(it),
                            buttons = listOf(
                                    AlertDialogScreen.Button(
                                            title = LocalizedString.Ok,
                                            position = AlertDialogScreen.Button.Position.POSITIVE,
                                            onClickHandler = context.eventHandler { nextState = nextState.copy(searchError = null) }
                                    )
                            )
                    )
                })
        )
    }

    private fun customerInputChanged(to: String) = action {
        // Searching and Error ignore typing. Only null, or a Success whose names don't exactly
        // match the new text, moves back to Waiting.
        when(val customerSearch = nextState.customerSearch) {
            is CreatePickupState.CustomerSearch.Success -> {
                // An exact name match, as after picking a customer, keeps the current results so
                // Create stays enabled.
                if (customerSearch.customers.none { it.name == to }) {
                    nextState = nextState.copy(customerSearch = CreatePickupState.CustomerSearch.Waiting)
                }
            }
            null -> {
                nextState = nextState.copy(customerSearch = CreatePickupState.CustomerSearch.Waiting)
            }
            else -> Unit
        }
    }

    private fun removeReturn(item: CreatePickupState.EnteredReturn) = action {
        // List minus removes only the first equal element, so one of two equal entries survives.
        nextState = nextState.copy(enteredReturns = nextState.enteredReturns - item)
    }

    private fun returnReasonSelected(id: Long) = action {
        nextState = nextState.copy(selectedReturnReasonId = id)
    }

    private fun customerSearchFinished(result: Result<List<RouteApi.SearchCustomersResponse.SearchedCustomer>>) = action {
        nextState = nextState.copy(
                customerSearch = result.fold(
                        onSuccess = { CreatePickupState.CustomerSearch.Success(it) },
                        onFailure = { CreatePickupState.CustomerSearch.Error(it) }
                )
        )
    }

    /**
     * Success emits Done and leaves state as is. Failure keeps the entered items for a retry.
     */
    private fun createFinished(result: Result<*>) = action {
        result.fold(
                onSuccess = { setOutput(CreatePickupOutput.Done) },
                onFailure = { nextState = nextState.copy(submissionState = CreatePickupState.SubmissionState.Error(it)) }
        )
    }

    private fun searchNapaItemsFinished(result: Result<RouteApi.SearchNapaItemsResponse>) = action {
        result.fold(
                onSuccess = { response ->
                    val item = response.result.firstOrNull()
                    val partNumber = item?.partNumber

                    when {
                        // Only the first result is used. An empty list reports not found, and a
                        // first hit with no part number reports a generic error.
                        item == null -> nextState = nextState.copy(searchingBarcode = null, searchError = LocalizedString.MenuCreatePickupItemNotFound)
                        // On success the manufacturer is left as typed, and quantity is reset to
                        // "1".
                        partNumber == null -> nextState = nextState.copy(searchingBarcode = null, searchError = LocalizedString.MenuCreatePickupGenericError)
                        else -> nextState = nextState.copy(
                                searchingBarcode = null,
                                partNumber = TextController(partNumber),
                                quantity = TextController("1"),
                                description = TextController(item.description ?: "")
                        )
                    }
                },
                onFailure = {
                    nextState = nextState.copy(searchingBarcode = null, searchError = LocalizedString.Error(it))
                }
        )
    }

    private fun scanned(text: String) = action {
        // A scan also closes the camera dialog, so the lookup result is shown over the form.
        nextState = nextState.copy(searchingBarcode = text, isCamScanning = false)
    }

}
