/*
 * Builds the route summary screen from the props' stops, orders and display settings, and adds an
 * item dialog and an error snackbar as modals. The state holds which stops and orders are
 * expanded, the order whose items are being viewed, its fetched items and any fetch error. It is
 * restored from a JSON snapshot or built from props. Tapping "load all" on an order with more than
 * ten items selects that order. If its items are incomplete, render runs an item-fetch worker
 * behind a loading screen, and the result stores either the items or an error. With items stored,
 * the dialog lists them; cancelling or swiping the error clears the selection.
 */
package com.draretor.driver.common.jvm.root.main.summary

import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemRepository
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemRequest
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemResponse
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsScreen
import com.draretor.driver.common.jvm.root.main.summary.SummaryScreen.Order
import com.draretor.driver.common.jvm.root.main.summary.SummaryScreen.Stop
import com.draretor.driver.common.jvm.ui.ItemScreen
import com.draretor.driver.common.jvm.ui.ManifestSummaryScreen
import com.draretor.driver.common.jvm.ui.OrderDetailsScreen
import com.draretor.driver.common.jvm.ui.StopDetailsScreen
import com.draretor.driver.common.jvm.util.fromMsDurationToHrsMinsString
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.sendAction
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.action
import com.squareup.workflow1.runningWorker

import java.math.RoundingMode
import java.text.DateFormat

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

import okio.ByteString.Companion.toByteString

/**
 * The repository factory makes the worker that fetches one order's items. The rendering is a
 * ModalContainer: the summary screen is the body, and the snackbar and item dialog sit above it.
 */
class SummaryWorkflow(private val itemRepository: ItemRepository.Factory) :
    StatefulWorkflow<SummaryProps, SummaryState, SummaryOutput, ModalContainer<SummaryScreen>>() {

    override fun initialState(props: SummaryProps, snapshot: Snapshot?): SummaryState {
        // A saved snapshot always wins over props: its bytes are read as UTF-8 JSON, the same
        // format snapshotState writes.
        return snapshot?.bytes?.let {
            defaultJson.decodeFromString<SummaryState>(it.toByteArray().decodeToString())
        } ?: SummaryState(
            if (props.areStopsInitiallyExpanded) {
                // A stop counts as expanded when the list has an entry with its id, so this opens
                // every stop; the empty order list inside each entry means none of its orders
                // start expanded.
                props.stops.map { StopOrderExpansions(it.id, emptyList()) }
            } else {
                // With initial expansion off, no stop starts expanded; the three nulls leave no
                // item view or error open.
                emptyList()
            },
            null,
            null,
            null
        )
    }

    override fun render(
        props: SummaryProps,
        state: SummaryState,
        context: RenderContext
    ): ModalContainer<SummaryScreen> {

        val settings = props.settings
        val routeInfo = props.routeInfo

        // The manifest header exists only when route info is present; without it the summary has
        // no header.
        val manifestSummaryScreen = routeInfo?.let {
            // Sums totalParts over every order on the route, for example orders of 3 and 5 parts
            // give 8. The total is shown only when displayTotalQuantity is on.
            val totalQuantity = props.orders.sumOf { i -> i.totalParts }
            ManifestSummaryScreen(
                name = it.name,
                numStops = props.stops.size,
                numOrders = props.orders.size,
                durationMs = it.driveTimeMs,
                estMiles = it.miles,
                numItems = if (settings.displayTotalQuantity) totalQuantity else null
            )
        }

        val isRearranging = props.rearrangeMode
        // Reordering is not applied here; the old and new indexes go out to the parent, which owns
        // the stop list and sends new props back.
        val updateStopOrdering = context.eventHandler { oldIndex: Int, newIndex: Int ->
            setOutput(SummaryOutput.UpdateStopOrdering(oldIndex, newIndex))
        }
        val hasStops = props.renderStopsToggle
        // Each stop becomes one Stop screen. A stop named "Acme" with udid "42" is titled "Acme
        // (42)", and without a udid just "Acme".
        val stopScreens = props.stops.map { i ->
            val name = i.businessName + (i.udid?.let { " ($it)" } ?: "")
            // Cases are checked in order. Without route info the plain name is used. Otherwise the
            // first stop is always a start and the last an end, whatever it picks up or delivers,
            // and with a single stop the start case wins. Only middle stops are labelled by their
            // pickups and deliveries.
            val arrivedAt = when {
                props.routeInfo == null -> LocalizedString.Raw(name)
                props.stops.first() == i -> LocalizedString.StartAt(name)
                props.stops.last() == i -> LocalizedString.EndAt(name)
                i.hasPickups && i.hasDeliveries -> LocalizedString.PickupAndDeliveryAt(name)
                i.hasPickups -> LocalizedString.PickupAt(name)
                i.hasDeliveries -> LocalizedString.DeliveryAt(name)
                else -> LocalizedString.StopAt(name)
            }
            val clientAddress = i.address
            val priorityCode = i.priorityCode
            Stop(
                id = i.id,
                header = arrivedAt,
                details = StopDetailsScreen(
                    address = clientAddress,
                    zone = if (!props.rearrangeMode) {
                        // Zone and phone are hidden while rearranging; otherwise each follows its
                        // own setting.
                        i.takeIf { settings.displayCustomerZone }?.zone
                    } else {
                        null
                    },
                    phoneNumber = if (!props.rearrangeMode) {
                        i.takeIf { settings.displayClientPhone }?.phoneNumber
                    } else {
                        null
                    },
                    priorityCode = priorityCode?.takeIf {
                        // The stop's priority code shows only when not rearranging, the setting is
                        // on, the code is non-empty, and at least one order whose id is among this
                        // stop's pickup or delivery ids carries a priority code.
                        !props.rearrangeMode && settings.displayPriorityCode && it.isNotEmpty() && props.orders.any { o ->
                            (i.deliveryIds + i.pickupIds).contains(
                                o.id
                            ) && o.priorityCode != null
                        }
                    },
                    loadType = i.loadType?.takeIf {
                        // Load type follows the same rule as the priority code above, checked
                        // against the orders' load types.
                        !props.rearrangeMode && settings.displayLoadType && it.isNotEmpty() && props.orders.any { o ->
                            (i.deliveryIds + i.pickupIds).contains(
                                o.id
                            ) && o.loadType != null
                        }
                    },
                    pickupBoxCount = i.pickupBoxCount?.takeIf { it > 0 },
                    deliveryBoxCount = i.deliveryBoxCount?.takeIf { it > 0 }
                ),
                customerNotes = if (!props.rearrangeMode) i.customerNotes else null,
                estimatedDriveTime = if (!props.rearrangeMode) i.estimatedDriveTimeMs?.let(Long::fromMsDurationToHrsMinsString) else null,
                isCurrentStop = props.currentStopId == i.id,
                isExpanded = state.expansions.any { it.stopId == i.id },
                orders = props.orders.filter {
                    (i.pickupIds + i.deliveryIds).contains(it.id)
                }.map {
                    // An order whose id is in both the pickup and delivery lists is treated as a
                    // pickup.
                    val isPickup = i.pickupIds.contains(it.id)
                    // The title falls back from invoice to PO to the numeric id. The total is cut
                    // to two decimals, so 12.349 shows as "12.34", and appears only if the price
                    // setting is on or the order is COD. The order is expanded when this stop's
                    // expansion entry lists the order's id.
                    Order(
                        id = it.id,
                        title = it.invoice ?: it.po ?: it.id.toString(),
                        details = OrderDetailsScreen(
                            confirmationNumber = it.id.toString().takeIf { settings.displayOrderIdAsConf },
                            invoice = it.invoice.takeIf { settings.displayInvoice },
                            po = it.po.takeIf { settings.displayPo },
                            total = it.total?.setScale(2, RoundingMode.DOWN)?.toPlainString()
                                .takeIf { _ ->
                                    settings.displayPriceForNonCodOrders || it.isCod == true
                                },
                            totalWarning = false,
                            boxCount = it.numBoxes?.toInt()?.takeIf { it > 0 },
                            itemQty = it.totalParts.takeIf { settings.displayTotalQuantity },
                            orderedBy = it.orderedBy.takeIf { settings.displayOrderedBy },
                            hostItemId = it.hostItemId.takeIf { settings.displayHostItemId },
                            priorityCode = it.priorityCode.takeIf { settings.displayPriorityCode },
                            loadType = it.loadType.takeIf { settings.displayLoadType },
                            duration = LocalizedString.Minutes(it.durationMin ?: 0L)
                                .takeIf { settings.displayDuration },
                            requestedPickupTimes = if (settings.displayRequestedPickupTime) {
                                // Text is "start - end" when both pickup bounds exist, otherwise
                                // whichever bound exists, each formatted by df; with neither it is
                                // null.
                                when {
                                    it.requestedPickupStartTimeMs != null && it.requestedPickupEndTimeMs != null -> {
                                        "${df.format(it.requestedPickupStartTimeMs)} - ${df.format(it.requestedPickupEndTimeMs)}"
                                    }

                                    it.requestedPickupStartTimeMs != null -> {
                                        "${df.format(it.requestedPickupStartTimeMs)}"
                                    }

                                    it.requestedPickupEndTimeMs != null -> {
                                        "${df.format(it.requestedPickupEndTimeMs)}"
                                    }

                                    else -> null
                                }
                            } else {
                                null
                            },
                            requestedTimes = if (settings.displayRequestedStartTime || settings.displayRequestedEndTime) {
                                // Each bound is kept only when its own setting is on, so with only
                                // the end setting on just the end time is shown, even if a start
                                // time exists.
                                val start =
                                    it.requestedStartTimeMs.takeIf { settings.displayRequestedStartTime }
                                val end =
                                    it.requestedEndTimeMs.takeIf { settings.displayRequestedEndTime }
                                when {
                                    start != null && end != null -> {
                                        "${df.format(start)} - ${df.format(end)}"
                                    }

                                    start != null -> {
                                        "${df.format(start)}"
                                    }

                                    end != null -> {
                                        "${df.format(end)}"
                                    }

                                    else -> null
                                }
                            } else {
                                null
                            }
                        ),
                        notes = it.notes,
                        isPickup = isPickup,
                        isExpanded = state.expansions.firstOrNull { i.id == it.stopId }
                            ?.orderIds?.contains(it.id) ?: false,
                        items = ItemsScreen(
                            items = it.items?.map { item ->
                                ItemsScreen.EditableItem(
                                    item = ItemScreen(
                                        description = item.description ?: "",
                                        partNumber = item.partNumber,
                                        price = item.price.takeIf { settings.displayPriceForNonCodOrders },
                                        quantity = item.quantity.toInt(),
                                        shippedQuantity = item.quantity.toInt().takeIf { settings.displayShippedQuantity },
                                        backorderedQuantity = item.backorderedQuantity?.takeIf { settings.displayBackorderQuantity },
                                        orderedQuantity = item.orderedQuantity?.takeIf { settings.displayOrderedQuantity },
                                        weight = item.weight.takeIf { settings.displayOrderDetailWeight },
                                        uom = item.unitOfMeasure.takeIf { settings.displayUnitOfMeasure },
                                    ),
                                    null,
                                    null
                                )
                            } ?: emptyList(),
                            itemBeingAdded = null,
                            onAddItemClicked = null,
                            onLoadAllItems = if (it.numItems > 10) ({
                                // The button is offered only above ten items: an order with 11
                                // items gets it, one with 10 does not. Tapping selects the order
                                // for the full item dialog, since the inline list is not set to
                                // show all items.
                                context.sendAction(
                                    loadAllItems(it.id)
                                )
                            }) else null,
                            showAllItems = false
                        ),
                        onExpansionToggled = {
                            context.sendAction(
                                SummaryAction.ExpandOrderToggled(
                                    it.id,
                                    isPickup
                                )
                            )
                        }
                    )
                },
                onExpansionToggled = { context.sendAction(SummaryAction.ExpandStopToggled(i.id)) },
                geocoded = i.geocoded
            )
        }

        // The toggle-all handler and the expansion toggles only send actions; the expansion state
        // they change lives in SummaryState.
        val summaryScreen = SummaryScreen(
            manifestSummary = manifestSummaryScreen,
            stops = stopScreens,
            renderStopsToggle = hasStops,
            onToggleAllStopsExpansion = {
                context.sendAction(SummaryAction.ExpandAllStopsToggled)
            },
            isRearranging = isRearranging,
            onRearranged = updateStopOrdering
        )

        // While an order is selected but its items are null, the items are fetched and a
        // loading screen is shown. Once a list is stored, even an empty one, the same selection
        // falls through to the item dialog below.
        val dialog = state.showItemsForOrder?.takeIf { state.items == null }?.run {
            // The worker runs only while an order is selected and no items are stored. Once items
            // or the selection are cleared, render no longer asks for it and the workflow runtime
            // stops it. Its result is handled by retrieveItemsFinished.
            context.runningWorker(itemRepository.create(ItemRequest.GetForOrder(id)), key = "") {
                retrieveItemsFinished(it)
            }

            // Dismissing the loading screen clears the selection, which ends the fetch on the next
            // render.
            LoadingScreen(message = LocalizedString.Raw("")) {
                context.sendAction(cancelViewItems)
            }
        } ?: state.showItemsForOrder?.let {
            // Shown once items are stored. It lists every stored item with showAllItems on, and
            // the Cancel button and an outside cancel both run the same clearing action.
            AlertDialogScreen(
                type = AlertDialogScreen.Type.Complex(ItemsScreen(
                    items = state.items?.map {
                        ItemsScreen.EditableItem(
                            item = ItemScreen(
                                description = it.description ?: "",
                                partNumber = it.partNumber,
                                price = it.price.takeIf { settings.displayPriceForNonCodOrders },
                                quantity = it.quantity.toInt(),
                                shippedQuantity = it.quantity.toInt().takeIf { settings.displayShippedQuantity },
                                backorderedQuantity = it.backorderedQuantity?.takeIf { settings.displayBackorderQuantity },
                                orderedQuantity = it.orderedQuantity?.takeIf { settings.displayOrderedQuantity },
                                weight = it.weight.takeIf { settings.displayOrderDetailWeight },
                                uom = it.unitOfMeasure.takeIf { settings.displayUnitOfMeasure }
                            ),
                            null,
                            null
                        )
                    }.orEmpty(),
                    itemBeingAdded = null,
                    onAddItemClicked = null,
                    onLoadAllItems = null,
                    showAllItems = true
                )),
                onCancelled = {
                    context.sendAction(cancelViewItems)
                },
                buttons = listOf(
                    AlertDialogScreen.Button(
                        text = LocalizedString.Cancel,
                        position = AlertDialogScreen.Button.Position.NEGATIVE,
                        onClicked = { context.sendAction(cancelViewItems) }
                    )
                )
            )
        }

        // A stored fetch error shows as an error snackbar. Its dismissal handler changes state
        // only for a swipe; other dismissal reasons leave the error and selection in place.
        val error = if (state.error == null) {
            null
        } else {
            SnackbarScreen(
                state.error,
                SnackbarScreen.Type.ERROR,
                context.eventHandler { reason: SnackbarScreen.DismissalReason? ->
                    if (reason == SnackbarScreen.DismissalReason.SWIPE) {
                        // Only a swipe dismissal closes the item view, which also drops the
                        // loading screen for a failed fetch, and clears the error.
                        this.state = this.state.copy(
                            showItemsForOrder = null, items = null, error = null
                        )
                    }
                }
            )
        }

        // listOfNotNull drops absent modals, so the error comes first and the dialog or loading
        // screen second when both exist.
        return ModalContainer(
            body = summaryScreen,
            modals = listOfNotNull(error, dialog)
        )
    }

    /**
     * Clears the selected order and its items but leaves any error in place, so an open snackbar
     * stays until swiped.
     */
    private val cancelViewItems = action {
        state = state.copy(
            showItemsForOrder = null, items = null
        )
    }

    private fun loadAllItems(
        orderId: Long,
    ) = action {
        // The order is looked up in the current props; if it is no longer there, the state is left
        // unchanged. For example, an order with numItems 25 but 10 items on hand stores null
        // items, which triggers a fetch, while 25 of 25 stores the list and goes straight to the
        // dialog.
        val order = props.orders.find { it.id == orderId } ?: return@action

        // Items already on the order are reused only when all of them are present.
        state = state.copy(
            showItemsForOrder = order,
            items = order.items?.takeIf { it.size == order.numItems }
        )
    }

    /**
     * On success the fetched list replaces the null items, and the dialog takes over from the
     * loading screen. On failure only the error is set; the selection stays and items stay null,
     * so the loading screen remains under the snackbar until a swipe clears all three.
     */
    private fun retrieveItemsFinished(result: Result<ItemResponse>) = action {
        result.fold(onFailure = {
            state = state.copy(error = LocalizedString.Error(e = it))
        }, onSuccess = {
            state = state.copy(items = (it as ItemResponse.Items).items)
        })
    }

    /**
     * Uses short date and short time in the default locale for every requested-time string. As a
     * property it is set when the workflow is constructed, before any render uses it.
     */
    private val df = DateFormat.getDateTimeInstance(
        DateFormat.SHORT, DateFormat.SHORT
    )

    /**
     * Writes the whole state, including selection, fetched items and error, as UTF-8 JSON that
     * initialState decodes. Every field of SummaryState must therefore stay serializable, and
     * changes to its shape affect whether saved snapshots can be read back.
     */
    override fun snapshotState(state: SummaryState): Snapshot {
        return Snapshot.of {
            defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString()
        }
    }
}
