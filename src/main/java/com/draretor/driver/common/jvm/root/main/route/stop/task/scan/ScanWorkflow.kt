/*
 * Builds a scan screen from the props' orders and up to three scan tasks (orders, items,
 * packages), with a dialog on top when one is needed. State holds the text input, whether the
 * camera scanner is open and the current modal. Scans from the hardware worker, the camera dialog
 * and the Enter key all become the same BarcodeScanned action. Taps on groups, items and packages
 * send ScanTapped. Back, Done and the nav button all send BackPressed. The modal decides which
 * single dialog is shown. State is saved to the snapshot as UTF-8 JSON and read back the same way.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.scan

import com.draretor.driver.common.jvm.data.domain.model.route.Item
import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.Viber
import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoProps
import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ScanState.Modal
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.ui.ItemScreen
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.scanner.CameraScannerScreen
import com.draretor.driver.common.jvm.workflow.scanner.ScannerWorker
import com.draretor.driver.common.jvm.workflow.sendAction
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

class ScanWorkflow(
    private val viber: Viber,
    private val scannerWorkerFactory: ScannerWorker.Factory,
    private val externalProductsSearcher: ExternalProductsSearcher,
    private val takePhotoWorkflow: TakePhotoWorkflow,
) : StatefulWorkflow<
        ScanProps,
        ScanState,
        ScanOutput,
        ModalContainer<ToolbarContainerScreen<ScanScreen>>>() {
    /**
     * A snapshot, when present, is decoded as UTF-8 JSON. Otherwise the state starts from a new
     * TextController, the autoOpenCamScanner preference and a null modal.
     */
    override fun initialState(
        props: ScanProps,
        snapshot: Snapshot?,
    ): ScanState = snapshot?.let { defaultJson.decodeFromString<ScanState>(String(it.bytes.toByteArray(), Charsets.UTF_8)) }
        ?: ScanState(TextController(), props.preferences.autoOpenCamScanner, null)

    override fun render(
        props: ScanProps,
        state: ScanState,
        context: RenderContext,
    ): ModalContainer<ToolbarContainerScreen<ScanScreen>> {
        // Called on every render with the same empty key, so one scanner worker keeps running
        // across renders. Each value it emits becomes a BarcodeScanned action.
        context.runningWorker(scannerWorkerFactory.create(props.preferences.scannerModule), "")
        {
            ScanAction.BarcodeScanned(it, externalProductsSearcher, viber)
        }

        // The take-photo child is rendered only while the modal is TakingPhoto. The photo URL it
        // outputs becomes a PhotoTaken action.
        if (state.modal is Modal.TakingPhoto) {
            context.renderChild(
                child = takePhotoWorkflow,
                props = TakePhotoProps(false, ""),
                handler = { takenPhotoUrl ->
                    ScanAction.PhotoTaken(takenPhotoUrl)
                },
            )
        }

        // Destructuring binds by position, so these names follow the order of ScanProps' component
        // functions.
        val (orders, ordersTask, itemsTask, packagesTask) = props

        // Holds only the tasks that exist. It feeds the toolbar title and the lookup of which task
        // owns an unknown scan.
        val allTasks = listOfNotNull(ordersTask, itemsTask, packagesTask)

        // Keeps an order if any of the three tasks lists its id. For example, an order listed only
        // by the packages task still gets a group.
        val relevantOrders = orders.filter { order ->
            listOfNotNull(ordersTask?.type?.orderIds, itemsTask?.type?.orderIds, packagesTask?.type?.orderIds).flatten().contains(order.id)
        }

        val scanItemGroups = relevantOrders.map { order ->

            val isOrderScanned = ordersTask?.let { it.isScanned(order.id) }

            // Uses the invoice first, then the PO, and an empty title when both are null.
            val invoiceText = order.invoice ?: order.po ?: ""

            // Builds rows only for this order's items. sortedBy puts false and null before true,
            // so unchecked rows come first.
            val scanItemsList = itemsTask?.let { task ->
                task.type?.items?.filter { it.orderId == order.id }?.map { item ->
                    val isScanned = task.isScanned(item.id)
                    // The scanned count is the quantity of the matching scan entry, or 0 when
                    // there is none. For an item with quantity 3 and a scan of 2, the row shows "2
                    // / 3" with a warning; with no scan it shows "0 / 3".
                    val quantityScanned = task.response?.scans?.find { it.id == item.id }?.quantity ?: 0L

                    // With allowSelectAll the row shows the part number in place of the
                    // description. The price appears only when displayPrice is set.
                    ScanScreen.ScannableItem(
                        id = item.id,
                        itemScreen = ItemScreen(
                            description = (if (task.type?.allowSelectAll == true) item.partNumber else item.description) ?: "",
                            partNumber = item.partNumber,
                            price = if (task.type?.displayPrice == true) item.price else null,
                            quantity = item.quantity.toInt(),
                            null,
                            null,
                            null,
                            null,
                            null,
                        ),
                        isChecked = isScanned,
                        quantityScanned = "$quantityScanned / ${item.quantity}",
                        quantityWarning = quantityScanned != item.quantity,
                        onCheckedToggled = if (props.allowScanTaps) {
                            {
                                // isScanned is captured at render time, so a tap asks for the
                                // opposite of what the row currently shows.
                                context.sendAction(ScanAction.ScanTapped(
                                    task = task,
                                    id = item.id,
                                    isScanned = !isScanned,
                                ))
                            }
                        } else null,
                    )
                }?.sortedBy { it.isChecked ?: false }
            } ?: listOf<ScanScreen.ScannableItem>()

            // Builds package toggles for this order only. sortedBy isOn puts packages that are not
            // yet scanned first.
            val packageToggles = packagesTask?.let { task ->
                task.type?.packages?.filter { it.orderId == order.id }?.map { pkg ->
                    val isScanned = task.isScanned(pkg.id)

                    // A callback is always attached, but it does nothing unless allowScanTaps is
                    // set.
                    Toggleable(pkg.text, isScanned) {
                        if (props.allowScanTaps) {
                            context.sendAction(ScanAction.ScanTapped(
                                task = task,
                                id = pkg.id,
                                isScanned = !isScanned,
                            ))
                        }
                    }
                }?.sortedBy { it.isOn }
            } ?: listOf()

            // The customer name is cut to 30 characters plus "...".
            ScanScreen.Group(
                title = invoiceText,
                customer = order.destination.businessName.ellipsize(30),
                scanned = isOrderScanned,
                items = scanItemsList,
                packages = packageToggles,

                onTapped = if (props.allowScanTaps && ordersTask?.type?.orderIds?.contains(order.id) == true) {
                    {
                        // Both `!!` rely on the condition above: this handler exists only when
                        // ordersTask is non-null and lists this order.
                        context.sendAction(ScanAction.ScanTapped(
                            task = ordersTask!!,
                            id = order.id,
                            isScanned = !isOrderScanned!!,
                        ))
                    }
                } else null,
                onSwiped = null,
            )
        }.sortedByDescending {
            // sortedByDescending puts groups that map to true first, and the stable sort keeps the
            // original order within each half. For example, an unscanned tappable order, or one
            // with an unchecked item or an off package, sorts before a fully done order.
            if (it.scanned != true && it.onTapped != null) { // required to scan
                true
            } else {
                it.items.any { it.isChecked != true } || it.packages.any { !it.isOn } // partially scanned or tapped
            }
        }

        // Picks at most one dialog from the modal.
        val dialogScreen = when (val modal = state.modal) {
            is Modal.WarningOfUnexpectedScans -> {
                var text = mutableListOf<LocalizedString>()

                // Lines describing scans that are required but missing, as computed by the props.
                val unscannedRequirements = props.missingRequiredScans(externalProductsSearcher)

                if (unscannedRequirements.any()) {
                    text.add(LocalizedString.UnscannedItems(unscannedRequirements.joinToString("\n")))
                }

                // Lists only items that have a scan entry with a different quantity, following the
                // extension at the end of this file.
                val mismatchedQuantities = itemsTask?.mismatchedQuantities

                if (!mismatchedQuantities.isNullOrEmpty()) {
                    text.add(
                        LocalizedString.MismatchedQuantities(
                            mismatchedQuantities.map {
                                // first cannot fail here, because mismatchedQuantities only
                                // returns items that have a matching scan entry.
                                val scannedQuantity = itemsTask!!.response!!.scans.first { x -> x.id == it.id }.quantity

                                // When the item has a description and a product line matches it,
                                // the entry reads "[line, item, itemDescription] (scanned /
                                // expected)". Otherwise it reads, for example, "AB12 (2 / 5)".
                                it.description?.let { x -> runBlocking { externalProductsSearcher.getProductMatchingLine(x) } }?.let { x -> "[${x.line}, ${x.item}, ${x.itemDescription}] (${scannedQuantity!!} / ${it.quantity})" } ?: "${it.partNumber} (${scannedQuantity!!} / ${it.quantity})"
                            }.joinToString("\n")
                        )
                    )
                }

                if (props.unknownScans.any()) {
                    text.add(LocalizedString.UnknownScans(props.unknownScans.joinToString("\n")))
                }

                // The confirm prompt is always the last paragraph, even when no section above was
                // added.
                text.add(LocalizedString.PleaseConfirm)

                AlertDialogScreen(
                    title = LocalizedString.ScanAlert,
                    type = AlertDialogScreen.Type.Text(LocalizedString.ListOfNoComma(text)),
                    buttons = listOf(
                        AlertDialogScreen.Button(
                            text = LocalizedString.Confirm,
                            position = AlertDialogScreen.Button.Position.POSITIVE,
                            onClicked = context.eventHandler {
                                // Confirming leaves the screen despite the warnings listed.
                                setOutput(ScanOutput.GoBack)
                            },
                        ),
                        AlertDialogScreen.Button(
                            text = LocalizedString.Cancel,
                            position = AlertDialogScreen.Button.Position.NEGATIVE,
                            onClicked = context.eventHandler {
                                // Cancelling only clears the modal, so the user stays on the scan
                                // screen.
                                this.state = this.state.copy(modal = null)
                            },
                        )
                    ),
                )
            }
            is Modal.WarningOfUnknownScan -> {
                // Shows the scan that matched nothing. OK clears the modal, and the dialog cannot
                // be dismissed any other way.
                AlertDialogScreen(
                    title = LocalizedString.ScanAlert,
                    type = AlertDialogScreen.Type.Text(LocalizedString.ScanNotFound(modal.scan)),
                    buttons = listOf(
                        AlertDialogScreen.Button(
                            text = LocalizedString.Ok,
                            position = AlertDialogScreen.Button.Position.POSITIVE,
                            isEnabled = true,
                            onClicked = context.eventHandler {
                                this.state = this.state.copy(modal = null)
                            },
                        ),
                    ),
                    onCancelled = null,
                )
            }
            is Modal.ConfirmingTap -> {
                // The wording depends on whether the tap would check or uncheck. The buttons
                // answer the pending tap with true or false.
                AlertDialogScreen(
                    title = LocalizedString.ScanAlert,
                    type = AlertDialogScreen.Type.Text(
                        if (modal.isScanned) {
                            LocalizedString.ConfirmCheck
                        } else {
                            LocalizedString.ConfirmUncheck
                        }
                    ),
                    buttons = listOf(
                        AlertDialogScreen.Button(
                            text = LocalizedString.Continue,
                            position = AlertDialogScreen.Button.Position.POSITIVE,
                            isEnabled = true,
                            onClicked = {context.actionSink.send(ScanAction.ConfirmTapResponded(true))}
                        ),
                        AlertDialogScreen.Button(
                            text = LocalizedString.GoBack,
                            position = AlertDialogScreen.Button.Position.NEGATIVE,
                            isEnabled = true,
                            onClicked = {context.actionSink.send(ScanAction.ConfirmTapResponded(false))}
                        ),
                    ),
                    onCancelled = null,
                )
            }
            else -> {
                // Reached for any other modal value, including none. The camera dialog sends its
                // results through the same BarcodeScanned action as the hardware worker, and
                // dismissing it clears isCamScanning.
                if (state.isCamScanning) {
                    AlertDialogScreen(
                        type = AlertDialogScreen.Type.Complex(CameraScannerScreen(
                            beepOnScan = true,
                            onScanned = {
                                context.sendAction(ScanAction.BarcodeScanned(it, externalProductsSearcher, viber))
                            },
                        )),
                        onCancelled = context.eventHandler {
                            this.state = this.state.copy(isCamScanning = false)
                        },
                    )
                }
                else {
                    null
                }
            }
        }

        // Each unknown scan is shown switched on. Toggling it emits RemoveUnknownScan with the
        // first task that holds the scan, that scan removed, or a null task when no task holds it.
        var unknownScanToggles = props.unknownScans.map {
            Toggleable(it, true, context.eventHandler {
                setOutput(ScanOutput.RemoveUnknownScan(
                    scan = it,
                    task = allTasks.firstOrNull { t -> t.hasUnknownScan(it) }
                        ?.let { task -> task.removeUnkownScan(it) }
                ))
            })
        }

        // Enter submits the input's current text as a scanned barcode.
        var scanScreen = ScanScreen(
            groups = scanItemGroups,
            unknowns = unknownScanToggles,
            input = state.input,
            onEnterPressed = { context.sendAction(
                ScanAction.BarcodeScanned(state.input.textValue, externalProductsSearcher, viber)
            ) },
            onCamScannerClicked = context.eventHandler {
                this.state = this.state.copy(isCamScanning = true)
            },
            onBackPressed = { context.sendAction(ScanAction.BackPressed(externalProductsSearcher)) },
        )

        // The title lists the titles of every present task. The nav button, Done and the screen's
        // back press all send the same BackPressed action.
        val toolbar = ToolbarScreen(
            title = LocalizedString.ListOf(strings = allTasks.map { it.title }),
            navButton = ToolbarScreen.Item(
                title = LocalizedString.Raw("Back"),
                icon = Icon.BACK,
                onClicked = { context.sendAction(ScanAction.BackPressed(externalProductsSearcher)) },
            ),
            menuItems = listOfNotNull(
                if (itemsTask?.type?.allowSelectAll == true) {
                    // Toggle all is offered only when the items task allows select-all.
                    ToolbarScreen.Item(
                        title = LocalizedString.Raw("Toggle all"),
                        icon = Icon.SELECT_ALL,
                        onClicked = { context.actionSink.send(ScanAction.SelectAllClicked) },
                    )
                } else null,
                ToolbarScreen.Item(
                    title = LocalizedString.Raw("Done"),
                    icon = Icon.CHECK,
                    onClicked = { context.sendAction(ScanAction.BackPressed(externalProductsSearcher)) },
                )
            ).toMutableList(),
        )

        // The dialog, when there is one, is the only modal layer.
        return ModalContainer(ToolbarContainerScreen(scanScreen, toolbar), listOfNotNull(dialogScreen))
    }

    /**
     * Mirrors initialState: the state is encoded as JSON and stored as UTF-8 bytes.
     */
    override fun snapshotState(state: ScanState): Snapshot = Snapshot.of {
        defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString()
    }
}

/**
 * Items with no scan entry are left out. For an item with quantity 4, a scan of 4 excludes it, a
 * scan of 1 includes it, and no scan excludes it.
 */
internal val ComputedTask<ComputedTask.Type.Scan.Items, Response.Scanning>.mismatchedQuantities: List<Item>
    get() = type.items.filter { item ->
        val scanned = response?.scans?.firstOrNull { scan -> scan.id == item.id }
        // The `!!` requires every matching scan entry to carry a quantity.
        scanned != null && scanned.quantity!! != item.quantity
    }

/**
 * Strings up to max characters are returned as they are. Longer ones keep max characters plus
 * "...", so "ABCDEFGH".ellipsize(5) gives "ABCDE..." and the result can be max + 3 long.
 */
internal fun String.ellipsize(max: Int): String {
    return if (this.length > max) {
        this.take(max) + "..."
    } else {
        this
    }
}
