/*
 * Runs the screen where a driver collects orders into a new route, or adds them to an existing
 * manifest when `manifestId` is set, and then submits them. State is restored from a JSON snapshot
 * or starts empty, and `snapshotState` writes it back the same way. Each render starts a hardware
 * scanner worker for O'Reilly or NAPA setups and groups the current orders into per-customer
 * sections. It then draws at most one modal, chosen by `renderState.modal`. The `Searching` and
 * `Submitting` modals also run workers, and their results come back as actions that update the
 * state.
 */
package com.draretor.driver.common.jvm.root.main.menu.buildroute

import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.SearchOrdersWorker
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ScanScreen
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ellipsize
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.ui.ItemScreen
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.draretor.driver.common.jvm.workflow.scanner.CameraScannerScreen
import com.draretor.driver.common.jvm.workflow.scanner.ScannerWorker
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

/**
 * The four worker factories are used only in `render`. The scan parser and the product searcher
 * are not used directly here; they are passed into each `Scanned` action so the action can
 * interpret the raw scan.
 */
internal class BuildRouteWorkflow(
    private val scannerWorker: ScannerWorker.Factory,
    private val searchOrdersWorker: SearchOrdersWorker.Factory,
    private val submitScannedNapaOrdersWorker: SubmitNapaRouteWorker.Factory,
    private val submitScannedOreillyOrdersWorker: SubmitOreillyRouteWorker.Factory,
    internal val buildRouteScanParser: BuildRouteScanParser,
    internal val externalProductsSearcher: ExternalProductsSearcher
) : StatefulWorkflow<BuildRouteProps, BuildRouteState, BuildRouteOutput, ModalContainer<ToolbarContainerScreen<BuildRouteScreen>>>() {
    /**
     * With no snapshot, the state starts with a fresh `TextController`, two empty lists, no modal
     * and Bluetooth scanning off. When a snapshot exists, `props` is not consulted at all.
     */
    override fun initialState(
        props: BuildRouteProps,
        snapshot: Snapshot?
    ) =
        snapshot?.let {
            // The elvis fallback covers only a null snapshot. Bytes that are not valid
            // `BuildRouteState` JSON make `decodeFromString` throw instead of falling back to the
            // empty state.
            defaultJson.decodeFromString<BuildRouteState>(
                it.bytes.utf8()
            )
        }
            ?: BuildRouteState(TextController(), emptyList(), emptyList(), null, false)

    /**
     * `render` computes two flavor flags first, because they decide the scanner worker, the
     * toolbar menu, the shape of each item row and whether the Bluetooth toggle exists.
     */
    override fun render(
        renderProps: BuildRouteProps,
        renderState: BuildRouteState,
        context: RenderContext
    ) = run {
        // The two flags are not exclusive. For example, an OREILLY flavor whose headless module is
        // `Napa` sets both, so it gets O'Reilly item rows and the NAPA Bluetooth toggle together.
        val orelly = renderProps.flavor == Flavor.OREILLY
        val napa =
            renderProps.flavor == Flavor.NAPA || renderProps.headlessDispatchModule is Config.HeadlessDispatchModule.Napa
        // Any other flavor with a non-Napa module runs no hardware scanner, so scans can then
        // arrive only through the camera modal.
        if (orelly || napa) {
            // The constant key is enough because at most one scanner worker is requested per
            // render. Workflow keeps the same worker running across renders instead of restarting
            // it, and each scan result becomes a `Scanned` action.
            context.runningWorker(
                worker = scannerWorker.create(renderProps.scannerModule),
                key = ""
            ) { BuildRouteAction.Scanned(it, buildRouteScanParser, renderProps.headlessDispatchModule, externalProductsSearcher) }
        }

        // The title switches to `AddOrders` when a manifest already exists. The back button leaves
        // the workflow by emitting `Cancelled` as output rather than changing state.
        var toolbarScreen = ToolbarScreen(
            if (renderProps.manifestId != null) LocalizedString.AddOrders else LocalizedString.BuildRoute,
            navButton = ToolbarScreen.Item(
                LocalizedString.GoBack,
                icon = Icon.BACK,
                onClicked = context.eventHandler { setOutput(BuildRouteOutput.Cancelled) })
        )
        // The O'Reilly-only entry is built as a null placeholder for other flavors and then
        // dropped by `filterNotNull`, so those flavors show only `ClearRoute`. "Toggle all" is
        // disabled while there are no orders.
        toolbarScreen = toolbarScreen.copy(
            menuItems = mutableListOf<ToolbarScreen.Item?>(
                //TODO localize
                if (orelly) ToolbarScreen.Item(
                    LocalizedString.Raw("Toggle all"),
                    icon = Icon.SELECT_ALL,
                    isEnabled = renderState.orders.isNotEmpty(),
                    onClicked = { context.actionSink.send(BuildRouteAction.ToggleSelectAll) }) else null,
                ToolbarScreen.Item(
                    LocalizedString.ClearRoute,
                    onClicked = { context.actionSink.send(BuildRouteAction.ClearRoute) })
            ).filterNotNull().toMutableList()
        )

        // `groupBy` keeps customers in the order their first order appears, and each customer
        // becomes one section holding its orders as groups titled by invoice. Swiping a group
        // sends `RemoveOrder` for that order. The complete button is null, and so is absent, only
        // when both invoices and orders are empty; a single loose invoice is enough to enable it.
        // The camera button opens the `CamScanning` modal by writing state directly instead of
        // going through an action.
        val toolbar = ToolbarContainerScreen(
            BuildRouteScreen(
                input = renderState.input,
                clients = renderState.orders.groupBy { it.destCustomerId }
                    .map { (customer, orders) ->
                        BuildRouteScreen.Client(
                            name = customer.businessName,
                            address = customer.addressId.address1,
                            orders = orders.map { order ->
                                ScanScreen.Group(
                                    title = order.invoice,
                                    customer = order.destCustomerId.businessName.ellipsize(30),
                                    null,
                                    items = order.details.map {
                                        // partNumber and description must not both be null, or
                                        // building the key throws. For O'Reilly, quantityScanned 2
                                        // of quantity 3 gives the label "2 / 3", isChecked false and
                                        // quantityWarning true. At 3 of 3 it gives isChecked true and
                                        // quantityWarning false. For other flavors these three
                                        // fields are null and the item has no onCheckedToggled.
                                        ScanScreen.ScannableItem(
                                            // items without a part number are keyed by their description
                                            it.partNumber?.hashCode()?.toLong()
                                                ?: it.description!!.hashCode().toLong(),
                                            itemScreen = ItemScreen(
                                                if (orelly) "${it.description}_${it.partNumber}"
                                                else it.description ?: "",
                                                if (orelly) "${it.description}_${it.partNumber}"
                                                else it.partNumber ?: "",
                                                null,
                                                it.quantity,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null
                                            ),
                                            isChecked = if (orelly) it.quantityScanned >= it.quantity else null,
                                            quantityScanned = if (orelly) "${it.quantityScanned} / ${it.quantity}" else null,
                                            quantityWarning = if (orelly) it.quantityScanned != it.quantity else null,
                                            onCheckedToggled = if (orelly) {
                                                { context.actionSink.send(BuildRouteAction.ItemTapped(it)) }
                                            } else null,
                                            !orelly
                                        )
                                    },
                                    emptyList<Toggleable<String>>(),
                                    null,
                                    onSwiped = { context.actionSink.send(BuildRouteAction.RemoveOrder(order)) },
                                    hideCheckbox = true
                                )
                            }
                        )
                    },
                invoices = renderState.invoices,
                completeButtonText = if (renderProps.manifestId != null) LocalizedString.AddOrdersToCurrentRoute else LocalizedString.BuildRoute,
                onRemoveInvoice = { context.actionSink.send(BuildRouteAction.RemoveInvoice(it)) },
                onCamScanClicked = context.eventHandler { state = state.copy(modal = BuildRouteState.Modal.CamScanning) },
                onSearch = { context.actionSink.send(BuildRouteAction.Search) },
                onCompleteClicked = if (renderState.invoices.isEmpty() && renderState.orders.isEmpty()) null else {
                    { context.actionSink.send(BuildRouteAction.CompleteClicked) }
                },
                onBluetoothScanClicked = if (napa) context.eventHandler {
                    // The handler reads the current `state` inside the event handler rather than
                    // the captured `renderState`, so two quick taps flip the flag twice. For
                    // non-NAPA setups the handler is null and no Bluetooth button is offered.
                    state = state.copy(isBluetoothScanning = !state.isBluetoothScanning)
                } else null,
                isBluetoothScanning = renderState.isBluetoothScanning
            ),
            toolbarScreen
        )
        // `listOfNotNull` turns the single optional modal into a list of zero or one entries. With
        // no modal set, only the body is shown.
        ModalContainer(
            body = toolbar,
            modals = listOfNotNull(
                when (val modal = renderState.modal) {
                    is BuildRouteState.Modal.Searching -> {
                        // This worker runs only while the modal stays `Searching`. Once any action
                        // replaces the modal, the next render stops requesting it and workflow
                        // cancels it. The result arrives as `SearchFinished`.
                        context.runningWorker(
                            worker = searchOrdersWorker.create(
                                modal.invoice,
                                false
                            ),
                            key = ""
                        ) { BuildRouteAction.SearchFinished(it) }
                        // Cancelling the loading screen sends `ClearModal`, which also ends the
                        // pending search, as described above.
                        LoadingScreen(LocalizedString.SearchingFor(modal.invoice)) { context.actionSink.send(BuildRouteAction.ClearModal) }
                    }

                    // Yes sends `UncheckedItemsConfirmed`, while No or dismissing sends
                    // `ClearModal`. The `WarningForce` dialog below shows `modal.cause` and lets
                    // the driver send `ForceBuild`. The plain `Warning` offers only Ok, which
                    // clears it.
                    BuildRouteState.Modal.WarningUnscannedItems -> AlertDialogScreen(
                        title = LocalizedString.UnscannedItemsTitle,
                        type = AlertDialogScreen.Type.Text(LocalizedString.UnscannedItemsBody),
                        buttons = listOfNotNull(
                            AlertDialogScreen.Button(
                                LocalizedString.Yes,
                                AlertDialogScreen.Button.Position.POSITIVE,
                                onClicked = { context.actionSink.send(BuildRouteAction.UncheckedItemsConfirmed) }
                            ),
                            AlertDialogScreen.Button(
                                LocalizedString.No,
                                AlertDialogScreen.Button.Position.NEGATIVE,
                                onClicked = { context.actionSink.send(BuildRouteAction.ClearModal) }
                            )
                        ),
                        onCancelled = { context.actionSink.send(BuildRouteAction.ClearModal) },
                    )

                    is BuildRouteState.Modal.WarningForce -> AlertDialogScreen(
                        title = LocalizedString.Warning,
                        type = AlertDialogScreen.Type.Text(LocalizedString.Error(modal.cause)),
                        buttons = listOfNotNull(
                            AlertDialogScreen.Button(
                                LocalizedString.BuildRoute,
                                AlertDialogScreen.Button.Position.POSITIVE,
                                onClicked = { context.actionSink.send(BuildRouteAction.ForceBuild) }
                            ), AlertDialogScreen.Button(
                                LocalizedString.Ok,
                                AlertDialogScreen.Button.Position.NEGATIVE,
                                onClicked = { context.actionSink.send(BuildRouteAction.ClearModal) }
                            )
                        ),
                        onCancelled = { context.actionSink.send(BuildRouteAction.ClearModal) },
                    )

                    is BuildRouteState.Modal.Warning -> AlertDialogScreen(
                        type = AlertDialogScreen.Type.Text(modal.msg),
                        buttons = listOfNotNull(
                            AlertDialogScreen.Button(
                                LocalizedString.Ok,
                                AlertDialogScreen.Button.Position.POSITIVE,
                                onClicked = { context.actionSink.send(BuildRouteAction.ClearModal) }
                            )
                        ),
                        onCancelled = { context.actionSink.send(BuildRouteAction.ClearModal) },
                    )

                    // The camera scanner sits inside a complex dialog, and dismissing the dialog
                    // sends `ClearModal`.
                    BuildRouteState.Modal.CamScanning -> AlertDialogScreen(
                        type = AlertDialogScreen.Type.Complex(
                            CameraScannerScreen(true) {
                                // Camera results are sent as the same `Scanned` action the
                                // hardware worker produces, so both scan sources share one parsing
                                // path.
                                context.actionSink.send(
                                    BuildRouteAction.Scanned(
                                        it,
                                        buildRouteScanParser,
                                        renderProps.headlessDispatchModule,
                                        externalProductsSearcher
                                    )
                                )
                            }
                        ),
                        onCancelled = { context.actionSink.send(BuildRouteAction.ClearModal) },
                    )

                    is BuildRouteState.Modal.Submitting -> {
                        // The submit worker is chosen by the headless dispatch module, not by
                        // flavor. Napa receives the invoices plus the ids of the orders, and
                        // orders whose `id` is null are silently left out. Oreilly receives one
                        // stop per customer with that customer's orders keyed by invoice.
                        // `associateBy` keeps the last order for a repeated invoice, so two orders
                        // both invoiced "A" for one customer submit as one. `force` is copied from
                        // the modal, so a forced retry runs with `force = true`.
                        context.runningWorker(
                            worker = when (renderProps.headlessDispatchModule) {
                                is Config.HeadlessDispatchModule.Napa -> submitScannedNapaOrdersWorker.create(
                                    renderProps.manifestId,
                                    renderState.invoices,
                                    renderState.orders.mapNotNull { it.id },
                                    force = modal.force,
                                )

                                is Config.HeadlessDispatchModule.Oreilly -> submitScannedOreillyOrdersWorker.create(
                                    renderProps.manifestId,
                                    renderState.orders.groupBy { it.destCustomerId }
                                        .map { (customer, orders) ->
                                            BuildRoute.Stop(
                                                client = customer,
                                                orders = orders.associateBy { it.invoice },
                                            )
                                        },
                                    force = modal.force,
                                )
                            },
                            key = "",
                        ) { BuildRouteAction.SubmitFinished(it) }
                        // Cancelling here clears the modal directly through state. The next render
                        // then stops requesting the submit worker, which cancels it.
                        LoadingScreen(
                            message = if (renderProps.manifestId != null) LocalizedString.AddingOrdersToRoute else LocalizedString.BuildingRoute,
                            onCancelled = context.eventHandler { state = state.copy(modal = null) }
                        )
                    }

                    // With no modal set, this branch yields no entry for `listOfNotNull`.
                    null -> null
                })
        )
    }

    /**
     * The state is saved as UTF-8 JSON, matching what `initialState` decodes. The lambda form of
     * `Snapshot.of` defers encoding until the bytes are read.
     */
    override fun snapshotState(state: BuildRouteState): Snapshot =
        Snapshot.of {
            // Any field of `BuildRouteState` must be serializable by `defaultJson`, or encoding
            // fails when the snapshot is taken.
            defaultJson.encodeToString(
                state
            ).toByteArray(Charsets.UTF_8).toByteString()
        }
}
