/*
 * Shows a manifest's stops with their orders and lets the driver tick pending orders, expand item
 * lists and submit the ticked set. State holds the approved ids, the expanded ids and an optional
 * modal. Render turns props and state into the screen and works out whether everything is approved
 * or expanded; the callbacks send the actions below. Actions move the modal between Confirming,
 * Submitting and Error. The upload worker runs only while the modal is Submitting, and its result
 * either emits Submitted or switches to Error. The whole state, modal included, goes into
 * snapshots and comes back from them.
 */
package com.draretor.driver.common.jvm.root.main.route.approve

import com.draretor.driver.common.jvm.data.domain.model.route.forStop
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.util.RouteUtil
import com.draretor.driver.common.jvm.util.toggle
import com.draretor.driver.common.jvm.util.fromMsDurationToHrsMinsString
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.draretor.driver.common.jvm.workflow.toSnapshot
import com.draretor.driver.common.jvm.workflow.toT
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.action
import com.squareup.workflow1.runningWorker
import java.text.DateFormat

/**
 * Shows the orders pending acceptance so the driver can approve them.
 * The approval itself is submitted by [ApproveOrdersWorker].
 */
class ApproveOrdersWorkflow(
    private val approveOrdersWorker: ApproveOrdersWorker.Factory,
) : StatefulWorkflow<ApproveOrdersProps, ApproveOrdersState, ApproveOrdersOutput, ModalContainer<ToolbarContainerScreen<ApproveOrdersScreen>>>() {

    /**
     * Short time format for the default locale, created once and reused on every render to format
     * order ETAs.
     */
    private val df = DateFormat.getTimeInstance(DateFormat.SHORT)

    override fun initialState(
        props: ApproveOrdersProps,
        snapshot: Snapshot?
    ): ApproveOrdersState {
        // A restored snapshot wins; otherwise every pending order starts approved, none expanded,
        // with no modal. For example, orders 1 (pending), 2 (not pending) and 3 (pending) give
        // approvedOrderIds {1, 3}.
        return snapshot?.toT() ?: ApproveOrdersState(
            approvedOrderIds = props.manifest.orders
                .filter { it.isPendingAcceptance }
                .map { it.id }
                .toSet(),
            expandedOrderIds = setOf(),
            modal = null
        )
    }

    override fun render(
        renderProps: ApproveOrdersProps,
        renderState: ApproveOrdersState,
        context: RenderContext
    ): ModalContainer<ToolbarContainerScreen<ApproveOrdersScreen>> {
        // True when every pending order's id is in approvedOrderIds, and also true when there are
        // no pending orders. It is computed once per render and captured by the Done and "Approve
        // all" callbacks, so those actions act on the value seen when the screen was built.
        val isAllApproved = renderProps.manifest.orders
            .filter { it.isPendingAcceptance }
            .all { renderState.approvedOrderIds.contains(it.id) }

        // Only pending orders count, so non-pending orders never make this false.
        val isAllExpanded = renderProps.manifest.orders
            .filter { it.isPendingAcceptance }
            .all { renderState.expandedOrderIds.contains(it.id) }

        // Every stop is listed, including stops whose orders are all non-pending, and the current
        // stop is flagged by comparing each stop with RouteUtil's choice.
        val screen = ApproveOrdersScreen(
            stops = renderProps.manifest.stops.map { stop ->
                ApproveOrdersScreen.Stop(
                    id = stop.id,
                    businessName = stop.businessName,
                    address = stop.getAddress(renderProps.settings.displayStateAndZip),
                    phoneNumber = stop.phoneNumber,
                    driveTime = LocalizedString.EstDriveTime(
                        stop.estimatedDriveTimeMs.fromMsDurationToHrsMinsString()
                    ),
                    isCurrentStop = stop == RouteUtil.getCurrentStop(renderProps.manifest),
                    orders = renderProps.manifest.orders.forStop(stop).map { order ->
                        val isPickup = stop.pickupIds.contains(order.id)
                        // The order counts as a pickup here if its id is in this stop's pickupIds,
                        // and then its pickup ETA is shown; otherwise its delivery ETA is shown. A
                        // null ETA leaves the screen's eta null.
                        val eta = if (isPickup) order.pickupEtaMs else order.deliveryEtaMs
                        ApproveOrdersScreen.Order(
                            isApproved = renderState.approvedOrderIds.contains(order.id),
                            title = if (isPickup) {
                                // The title joins invoice and id, so invoice "A12" with id 7 reads
                                // "A12 (#7)".
                                LocalizedString.PickupName("${order.invoice} (#${order.id})")
                            } else {
                                LocalizedString.DeliverName("${order.invoice} (#${order.id})")
                            },
                            notes = order.notes,
                            eta = eta?.let { LocalizedString.Eta(df.format(it)) },
                            isItemsExpanded = renderState.expandedOrderIds.contains(order.id),
                            items = order.items.map { item ->
                                ApproveOrdersScreen.Item(
                                    id = item.id,
                                    description = item.description ?: "",
                                    partNumber = item.partNumber ?: "",
                                    price = item.price,
                                    quantity = item.quantity.toInt()
                                )
                            },
                            onApproveToggled = if (order.isPendingAcceptance) {
                                {
                                    // Only pending orders get a toggle callback; the rest get
                                    // null, so their approval cannot be changed from the screen.
                                    context.actionSink.send(toggleApproved(order.id))
                                }
                            } else null
                        )
                    }
                )
            },
            navApp = renderProps.navApp,
            onDoneClicked = { context.actionSink.send(submit(isAllApproved)) }
        )

        // At most one modal is shown, chosen from state.modal.
        val modal = when (renderState.modal) {
            // Reached when Done is pressed with some pending order unticked. OK submits anyway
            // through forceSubmit, while Cancel or dismissing clears the modal.
            ApproveOrdersState.Modal.Confirming -> {
                AlertDialogScreen(
                    type = AlertDialogScreen.Type.Text(LocalizedString.UncheckedInvoicesWillBeRemoved),
                    buttons = listOf(
                        AlertDialogScreen.Button(
                            LocalizedString.Ok,
                            AlertDialogScreen.Button.Position.POSITIVE,
                            onClicked = { context.actionSink.send(forceSubmit) }
                        ),
                        AlertDialogScreen.Button(
                            LocalizedString.Cancel,
                            AlertDialogScreen.Button.Position.NEGATIVE,
                            onClicked = { context.actionSink.send(modalCancelled) }
                        )
                    ),
                    onCancelled = {
                        context.actionSink.send(modalCancelled)
                    }
                )
            }
            ApproveOrdersState.Modal.Submitting -> {
                // The worker runs only while renders keep declaring it, so it stops once the modal
                // leaves Submitting through cancel, success handling or failure. It gets every
                // pending id and the approved ids as two separate lists, so the unticked ones can
                // be told apart.
                context.runningWorker(
                    approveOrdersWorker.create(
                        renderProps.manifest.orders
                            .filter { it.isPendingAcceptance }
                            .map { it.id },
                        renderState.approvedOrderIds.toList(),
                    ),
                    handler = { submitFinished(it) }
                )
                // Dismissing the loading screen clears the modal, which ends the running worker on
                // the next render.
                LoadingScreen(
                    message = LocalizedString.Uploading,
                    onCancelled = {
                        context.actionSink.send(modalCancelled)
                    }
                )
            }
            is ApproveOrdersState.Modal.Error -> {
                // The failure's cause is shown in the message. Retry goes back to Submitting
                // through forceSubmit, so the all-approved check is skipped, and OK only closes
                // the dialog.
                AlertDialogScreen(
                    title = LocalizedString.ErrorTitle,
                    type = AlertDialogScreen.Type.Text(
                        LocalizedString.Error(
                            (renderState.modal as ApproveOrdersState.Modal.Error).cause
                        )
                    ),
                    buttons = listOf(
                        AlertDialogScreen.Button(
                            LocalizedString.Retry,
                            AlertDialogScreen.Button.Position.POSITIVE,
                            onClicked = { context.actionSink.send(forceSubmit) }
                        ),
                        AlertDialogScreen.Button(
                            LocalizedString.Ok,
                            AlertDialogScreen.Button.Position.NEGATIVE,
                            onClicked = { context.actionSink.send(modalCancelled) }
                        ),
                    ),
                    onCancelled = {
                        context.actionSink.send(modalCancelled)
                    }
                )
            }
            // With no modal, listOfNotNull below passes an empty modal list.
            null -> null
        }

        // Both menu items read this render's flags: "Approve all" clears the approvals when all
        // are already approved, and the expand icon shows COLLAPSE once every pending order is
        // expanded.
        return ModalContainer(
            body = ToolbarContainerScreen(
                body = screen,
                toolbar = ToolbarScreen(
                    title = LocalizedString.ApproveOrders,
                    menuItems = mutableListOf(
                        ToolbarScreen.Item(
                            title = LocalizedString.Raw("Approve all"),
                            icon = Icon.SELECT_ALL,
                            onClicked = { context.actionSink.send(toggleApproveAll(isAllApproved)) }
                        ),
                        ToolbarScreen.Item(
                            title = LocalizedString.Raw("Expand items"),
                            icon = if (!isAllExpanded) Icon.EXPAND else Icon.COLLAPSE,
                            onClicked = { context.actionSink.send(toggleAllItemsExpanded(isAllExpanded)) }
                        ),
                    )
                )
            ),
            modals = listOfNotNull(modal)
        )
    }

    /**
     * If every pending order is ticked, submitting starts at once; otherwise the Confirming dialog
     * is shown first.
     */
    private fun submit(isAllApproved: Boolean) =
        action modal@{
            if (isAllApproved) {
                state = state.copy(modal = ApproveOrdersState.Modal.Submitting)
            } else {
                state = state.copy(modal = ApproveOrdersState.Modal.Confirming)
            }
        }

    private fun toggleApproved(orderId: Long) =
        action {
            // The set is passed through toggle for this id and stored as a new copy of the state.
            state = state.copy(approvedOrderIds = state.approvedOrderIds.toggle(orderId))
        }

    private fun toggleApproveAll(isAllApproved: Boolean) =
        action {
            // Acts as a toggle: when all are approved, the set is emptied; otherwise it is rebuilt
            // from the current props' pending orders, dropping any id no longer pending.
            state = if (isAllApproved) {
                state.copy(approvedOrderIds = setOf())
            } else {
                state.copy(approvedOrderIds = props.manifest.orders
                    .filter { it.isPendingAcceptance }
                    .map { it.id }
                    .toSet())
            }
        }

    private fun toggleAllItemsExpanded(isAllExpanded: Boolean) =
        action {
            // Same toggle for expansion, which only ever fills the set with pending order ids.
            state = if (isAllExpanded) {
                state.copy(expandedOrderIds = setOf())
            } else {
                state.copy(
                    expandedOrderIds = props.manifest.orders
                        .filter { it.isPendingAcceptance }
                        .map { it.id }
                        .toSet()
                )
            }
        }

    private fun submitFinished(result: Result<Unit>) =
        action {
            // On success the Submitted output is emitted and the modal stays Submitting. On
            // failure the throwable is stored in an Error modal, which ends the worker because the
            // modal is no longer Submitting.
            result
                .onSuccess { setOutput(ApproveOrdersOutput.Submitted) }
                .onFailure { state = state.copy(modal = ApproveOrdersState.Modal.Error(it)) }
        }

    /**
     * Enters Submitting whatever is ticked; the confirm dialog's OK and the error dialog's Retry
     * both use it.
     */
    private val forceSubmit = action {
        state = state.copy(modal = ApproveOrdersState.Modal.Submitting)
    }

    /**
     * Clears whichever modal is open; from Submitting this stops the upload worker.
     */
    private val modalCancelled = action {
        state = state.copy(modal = null)
    }

    /**
     * The modal is saved along with the ids, so a state restored while Submitting starts the
     * worker again on its first render.
     */
    override fun snapshotState(state: ApproveOrdersState) =
        state.toSnapshot()
}
