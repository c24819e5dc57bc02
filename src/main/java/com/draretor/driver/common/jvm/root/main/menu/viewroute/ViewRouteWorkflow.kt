/*
 * Shows a manifest's stops through the child summary workflow inside a toolbar and modal
 * container, and lets the user reorder them when the props allow rearranging. The working order
 * lives in ViewRouteState, starts as the manifest's stop ids and is saved as UTF-8 JSON snapshots
 * that initialState reads back. Reorder events from the child go through updateStopOrdering, which
 * checks pickup and delivery order and then either commits the move or raises an alert. Save emits
 * the edited order as output, and Back either exits at once or first asks whether to discard
 * unsaved changes.
 */
package com.draretor.driver.common.jvm.root.main.menu.viewroute

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.summary.SummaryOutput
import com.draretor.driver.common.jvm.root.main.summary.SummaryProps
import com.draretor.driver.common.jvm.root.main.summary.SummaryScreen
import com.draretor.driver.common.jvm.root.main.summary.SummaryWorkflow
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen.Item
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.action
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

internal class ViewRouteWorkflow(
    private val summaryWorkflow: SummaryWorkflow,
) : StatefulWorkflow<ViewRouteProps, ViewRouteState, ViewRouteOutput, ModalContainer<ToolbarContainerScreen<SummaryScreen>>>() {
    override fun initialState(
        props: ViewRouteProps,
        snapshot: Snapshot?,
    ): ViewRouteState {
        // A snapshot is decoded with the same defaultJson and UTF-8 charset that snapshotState
        // uses, and kotlinx decoding throws if the text doesn't match ViewRouteState. With no
        // snapshot the state starts from the manifest's own order.
        return snapshot?.let { defaultJson.decodeFromString<ViewRouteState>(String(it.bytes.toByteArray(), Charsets.UTF_8)) }
            ?: ViewRouteState(currentStopOrdering = props.manifest.stopIds)
    }

    override fun render(
        renderProps: ViewRouteProps,
        renderState: ViewRouteState,
        context: RenderContext
    ): ModalContainer<ToolbarContainerScreen<SummaryScreen>> {
        val toolbarItems =
            buildList<Item> {
                // List equality compares ids in order, so Save appears only after a move has
                // actually changed the order, and only in rearrange mode.
                if (renderProps.canRearrange
                    && renderState.currentStopOrdering != renderProps.manifest.stopIds
                ) {
                    add(
                        Item(
                            title = LocalizedString.Raw("Save"),
                            icon = Icon.CHECK,
                            onClicked =
                                context.eventHandler {
                                    // The handler closes over this render's state and props, so
                                    // the check is repeated when the click arrives before the
                                    // order is emitted.
                                    if (renderState.currentStopOrdering != renderProps.manifest.stopIds) {
                                        setOutput(ViewRouteOutput.RearrangeOutput(renderState.currentStopOrdering))
                                    }
                                },
                        )
                    )
                }
            }

        // Shown after updateStopOrdering rejects a move; OK only clears the flag, and the rejected
        // order was never stored.
        val rearrangePickupBeforeDeliveryModal =
            if (renderState.showRearrangeModal) {
                AlertDialogScreen(
                    title = LocalizedString.Alert,
                    type = AlertDialogScreen.Type.Text(LocalizedString.DeliveriesBeforePickups),
                    buttons =
                        listOfNotNull(
                            AlertDialogScreen.Button(
                                text = LocalizedString.Ok,
                                position = AlertDialogScreen.Button.Position.POSITIVE,
                                onClicked =
                                    context.eventHandler {
                                        state = renderState.copy(showRearrangeModal = false)
                                    }
                            )
                        )
                )
            } else {
                null
            }
        // Yes leaves through BackClicked without emitting the edited order, which drops it. No
        // hides the dialog and keeps the edits.
        val unsavedChangesModal =
            if (renderState.showUnsavedModal) {
                AlertDialogScreen(
                    type = AlertDialogScreen.Type.Text(LocalizedString.UnsavedChanges),
                    buttons = listOf(
                        AlertDialogScreen.Button(
                            text = LocalizedString.Yes,
                            position = AlertDialogScreen.Button.Position.POSITIVE,
                            onClicked =
                                context.eventHandler {
                                    setOutput(ViewRouteOutput.BackClicked)
                                }
                        ),
                        AlertDialogScreen.Button(
                            text = LocalizedString.No,
                            position = AlertDialogScreen.Button.Position.NEGATIVE,
                            onClicked =
                                context.eventHandler {
                                    state = renderState.copy(showUnsavedModal = false)
                                }
                        )
                    )
                )
            } else {
                null
            }
        // The edited order goes to the child only in rearrange mode. renderStopsToggle flips on
        // every move attempt, so the child's props differ after each one, even a rejected move
        // that leaves the order unchanged.
        val summaryScreen =
            context.renderChild(
                summaryWorkflow,
                SummaryProps
                    .fromManifest(
                        manifest = renderProps.manifest,
                        settings = renderProps.settings,
                        rearrangeMode = renderProps.canRearrange,
                        updatedStopOrdering = if (!renderProps.canRearrange) {
                            null
                        } else {
                            renderState.currentStopOrdering
                        },
                    ).copy(
                        renderStopsToggle = renderState.renderStopsToggle,
                    ),
                handler = { output ->
                    when (output) {
                        is SummaryOutput.UpdateStopOrdering ->
                            updateStopOrdering(
                                fromPos = output.fromPos,
                                toPos = output.toPos
                            )
                    }
                },
            )
        val uiScreen =
            ToolbarContainerScreen(
                body = summaryScreen.body!!,
                toolbar =
                    ToolbarScreen(
                        title = if (renderProps.canRearrange){
                            LocalizedString.RearrangeRoute
                        } else {
                            LocalizedString.ViewRoute
                        },
                        menuItems = toolbarItems.toMutableList(),
                        navButton =
                            Item(
                                title = LocalizedString.Raw("Back"),
                                icon = Icon.BACK,
                                onClicked =
                                    context.eventHandler {
                                        // Pending changes open the unsaved-changes dialog instead
                                        // of exiting; an unchanged order exits at once.
                                        if (renderState.currentStopOrdering != renderProps.manifest.stopIds) {
                                            state = renderState.copy(showUnsavedModal = true)
                                        } else {
                                            setOutput(ViewRouteOutput.BackClicked)
                                        }
                                    },
                            ),
                    ),
            )

        // This workflow's alerts come first in the modal list, followed by any modals from the
        // summary child.
        return ModalContainer(
            body = uiScreen,
            modals = (listOfNotNull(rearrangePickupBeforeDeliveryModal, unsavedChangesModal) + summaryScreen.modals),
        )
    }

    /**
     * Moves the stop at fromPos so that it ends up at toPos, then validates only the moved stop.
     * Example: order [A, B, C, D] with fromPos 3 and toPos 1 removes D to give [A, B, C], then
     * inserts it to give [A, D, B, C].
     */
    private fun updateStopOrdering(
        fromPos: Int,
        toPos: Int,
    ) = action {
        // fromPos must be a valid index into the current order, or this throws.
        val toChangeStopId = state.currentStopOrdering[fromPos]
        // minus removes only the first matching id. toPos therefore indexes the shorter list and
        // must lie between 0 and its size. Each id must also match a stop in the manifest, or the
        // first() lookup below throws.
        val newStopOrdering = state.currentStopOrdering
            .minus(element = toChangeStopId)
            .toMutableList()
            .apply { add(toPos, toChangeStopId) }
            .toList()

        // Stops in the updated ordering
        val newStopsList = newStopOrdering.map { stopId ->
            props.manifest.stops.first { it.id == stopId }
        }

        // This is the stop that will be changed, we can use this to check the previous stops and next stops
        val toChangeStop = newStopsList.first { it.id == toChangeStopId }

        //this is to see if there could be issues with deliveries and pickups ordering
        val isValid = run {
            // A pickup at the moved stop must not be delivered by any earlier stop. Example: if B
            // delivers item X and D, now placed before B, picks up X, the move is valid. If D were
            // placed after B, B's delivery of X would come first and the move would fail.
            var noDeliveryBeforePickup = true
            if (toChangeStop.hasPickups) {
                val previousDeliveries = newStopsList
                    .takeWhile { it.id != toChangeStop.id } // Get all of the stop before this one
                    .flatMap { it.deliveryIds } // Then all of the deliveries before this one
                noDeliveryBeforePickup =
                    !toChangeStop.pickupIds.any { previousDeliveries.contains(it) }
            }

            var noPickupBeforeDelivery = true
            if (toChangeStop.hasDeliveries) {
                // Collects the pickups of the stops after the moved one. If its id were not found,
                // the whole list would be used instead.
                val nextPickups = if (newStopsList.isEmpty()) { newStopsList } else {
                    val toChangeIndex =
                        newStopsList.indexOfLast { it.id == toChangeStop.id } // Find where this stop is in the list
                    if (toChangeIndex < 0) newStopsList // INVALID ITEM
                    else newStopsList.subList(
                        fromIndex = toChangeIndex + 1, // Get all the stops after this one
                        toIndex = newStopsList.size
                    )
                }.flatMap { it.pickupIds } // Then get all of the pickups
                // Fails when an item this stop delivers is picked up only at a later stop.
                noPickupBeforeDelivery = // Validate none of this stop's deliveries are picked up later
                    !toChangeStop.deliveryIds.any { nextPickups.contains(it) }
            }

            // Both checks must pass. Other stops' pickup and delivery order is not re-checked.
            noDeliveryBeforePickup && noPickupBeforeDelivery
        }

        // On rejection the previous order is kept and the alert is raised. The toggle flips in
        // both branches.
        state =
            if (isValid) {
                state.copy(
                    currentStopOrdering = newStopOrdering,
                    renderStopsToggle = !state.renderStopsToggle
                )
            } else {
                // The newStopOrdering is not valid
                state.copy(
                    showRearrangeModal = true,
                    renderStopsToggle = !state.renderStopsToggle
                )
            }
    }

    /**
     * Encodes the whole state, modal flags and toggle included, so a restore also restores any
     * open dialog.
     */
    override fun snapshotState(state: ViewRouteState): Snapshot {
        return Snapshot.of {
            defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString()
        }
    }
}
