/*
 * Runs a dialog in which the user picks items from the props, pairs them with one reason and an
 * optional description, and builds up a list of added entries before confirming. State comes from
 * a JSON snapshot when one exists and is otherwise built from the props. render shows either a
 * confirmation dialog, when confDialog is set, or the complex selection screen, and its handlers
 * change state through actions. onAdd moves the current selection into addedItems, onSubmit and
 * onCancel set confDialog, and the Confirm button emits the output stored in it.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.util.toggle
import com.draretor.driver.common.jvm.workflow.AddedItemScreen
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.sendAction
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.action
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString
import kotlin.text.Charsets

object ComplexSelectItemsWorkflow :
    StatefulWorkflow<ComplexSelectItemsProps, ComplexSelectItemsState, ComplexSelectItemsOutput, AlertDialogScreen>() {
    /**
     * Reverses snapshotState by reading the snapshot bytes as UTF-8 JSON through defaultJson; only
     * when there is no snapshot is a fresh state built from props.
     */
    override fun initialState(
        props: ComplexSelectItemsProps,
        snapshot: Snapshot?,
    ): ComplexSelectItemsState =
        snapshot?.bytes?.toByteArray()?.toString(Charsets.UTF_8)
            ?.let { defaultJson.decodeFromString<ComplexSelectItemsState>(it) }
            ?: run {
                // Initially selected ids are kept only if a prop item has that id, so items [1, 2]
                // with initial ids [2, 3] start with [2] selected.
                val idList = props.items.map { it.id }
                ComplexSelectItemsState(
                    selectedItems = props.initiallySelectedItemIds.filter { id -> id in idList },
                    addedItems = emptyList(),
                    selectedReason = null,
                    description = TextController(),
                    confDialog = null,
                )
            }

    override fun render(
        props: ComplexSelectItemsProps,
        state: ComplexSelectItemsState,
        context: StatefulWorkflow<ComplexSelectItemsProps, ComplexSelectItemsState, ComplexSelectItemsOutput,
            AlertDialogScreen>.RenderContext,
    ): AlertDialogScreen {
        // While a confirmation is pending it replaces the whole selection screen. Go back only
        // clears confDialog, so the selections and added entries survive.
        if (state.confDialog != null) {
            return AlertDialogScreen(
                title = props.title,
                type = AlertDialogScreen.Type.Text(state.confDialog.confText),
                buttons = listOf(
                    AlertDialogScreen.Button(
                        text = LocalizedString.Confirm,
                        position = AlertDialogScreen.Button.Position.POSITIVE,
                        onClicked = context.eventHandler { setOutput(state.confDialog.confOutput) },
                    ),
                    AlertDialogScreen.Button(
                        text = LocalizedString.GoBack,
                        position = AlertDialogScreen.Button.Position.NEGATIVE,
                        onClicked = context.eventHandler { this.state = this.state.copy(confDialog = null) },
                    ),
                ),
            )
        }

        // Items already in addedItems are left out of the list, so the same item cannot be picked
        // and added again until its entry is removed.
        val items = props.items
            .filter { item -> state.addedItems.none { it.item.id == item.id } }
            .map { item ->
                Toggleable(
                    content = item.summary,
                    isOn = item.id in state.selectedItems,
                    onToggled = context.eventHandler {
                        this.state = this.state.copy(selectedItems = this.state.selectedItems.toggle(item.id))
                    },
                )
            }

        // Reasons act as a single choice matched by id: tapping one replaces selectedReason, and
        // tapping the selected one again keeps it selected.
        val reasons = props.reasons.map { reason ->
            Toggleable(
                content = reason.content,
                isOn = reason.id == state.selectedReason?.id,
                onToggled = context.eventHandler {
                    this.state = this.state.copy(selectedReason = reason)
                },
            )
        }

        // Removing subtracts that exact SelectedItem by equality, which makes its item reappear in
        // the selectable list.
        val addedItems = state.addedItems.map { selectedItem ->
            AddedItemScreen(
                title = selectedItem.item.summary,
                subtitle = selectedItem.reason.content,
                onRemoveClicked = context.eventHandler {
                    this.state = this.state.copy(addedItems = this.state.addedItems - selectedItem)
                },
            )
        }

        // onAdd is passed as null until at least one item and a reason are selected.
        val screen = ComplexSelectItemsScreen(
            items = items,
            reasons = reasons,
            addedItems = addedItems,
            onAdd = if (state.selectedItems.isEmpty() || state.selectedReason == null) null else { { context.sendAction(onAdd()) } },
            description = state.description,
            selectedReason = state.selectedReason,
        )

        // OK is enabled only once at least one entry has been added.
        return AlertDialogScreen(
            title = props.title,
            type = AlertDialogScreen.Type.Complex(screen),
            buttons = listOf(
                AlertDialogScreen.Button(
                    text = LocalizedString.Ok,
                    position = AlertDialogScreen.Button.Position.POSITIVE,
                    onClicked = { context.sendAction(onSubmit()) },
                    isEnabled = state.addedItems.isNotEmpty(),
                ),
                AlertDialogScreen.Button(
                    text = LocalizedString.Cancel,
                    position = AlertDialogScreen.Button.Position.NEGATIVE,
                    onClicked = { context.sendAction(onCancel()) },
                ),
            ),
        )
    }

    /**
     * Looks items and the reason up again in the current props by id. On success it clears the
     * selection, reason and description so the next group starts empty.
     */
    private fun onAdd() = action {
        val items = props.items.filter { it.id in state.selectedItems }
        val reason = props.reasons.firstOrNull { it.id == state.selectedReason?.id }
        // A blank description is stored as null rather than as an empty string.
        val description = state.description.textValue.ifBlank { null }
        if (items.isNotEmpty() && reason != null) {
            state = state.copy(
                addedItems = state.addedItems + items.map {
                    // Each selected item gets its own entry sharing one reason and description, so
                    // selecting items 1 and 2 with reason R adds two entries, both with R.
                    SelectedItem(it, reason, description)
                },
                selectedItems = emptyList(),
                selectedReason = null,
                description = TextController(),
            )
        }
    }

    /**
     * Asks for confirmation instead of emitting at once. The message lists each entry as its
     * summary, a comma and its reason text.
     */
    private fun onSubmit() = action {
        val message = LocalizedString.UnscannedReturnSummary(
            returns = state.addedItems.map {
                LocalizedString.Raw(it.item.summary + ", " + it.reason.content)
            },
        )
        state = state.copy(
            confDialog = ConfDialog(
                confText = message,
                confOutput = if (state.addedItems.isNotEmpty()) {
                    ComplexSelectItemsOutput.SelectedItems(state.addedItems)
                } else {
                    ComplexSelectItemsOutput.Cancelled
                },
            ),
        )
    }

    /**
     * Asks for confirmation only when added entries would be lost; otherwise it emits Cancelled
     * straight away.
     */
    private fun onCancel() = action {
        if (state.addedItems.isNotEmpty()) {
            state = state.copy(
                confDialog = ConfDialog(
                    confText = LocalizedString.UnsavedReturns,
                    confOutput = ComplexSelectItemsOutput.Cancelled,
                ),
            )
        } else {
            setOutput(ComplexSelectItemsOutput.Cancelled)
        }
    }

    /**
     * Encodes the whole state as UTF-8 JSON, which initialState decodes with the same defaultJson.
     */
    override fun snapshotState(state: ComplexSelectItemsState): Snapshot =
        Snapshot.of { defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString() }
}
