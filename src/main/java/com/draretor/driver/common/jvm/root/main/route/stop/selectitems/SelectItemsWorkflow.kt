/*
 * Shows a dialog where the user picks items from a list and exactly one reason, with a text field
 * for some reasons, and emits either the chosen ids or a cancellation. The state comes from the
 * props on first start, or from a JSON snapshot when one is given. Render turns each item and
 * reason into a Toggleable whose handler replaces the state with a modified copy. The OK button
 * reports the current selection, while Cancel and dismissal report Cancelled. snapshotState and
 * initialState both use defaultJson with the SelectItemsState serializer, so any change to one
 * must be matched in the other.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.selectitems

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.util.toggle
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.ToggleableReason
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf
import okio.ByteString.Companion.toByteString
import kotlin.text.Charsets

object SelectItemsWorkflow :
    StatefulWorkflow<SelectItemsProps, SelectItemsState, SelectItemsOutput, AlertDialogScreen>() {

    override fun initialState(
        props: SelectItemsProps,
        snapshot: Snapshot?
    ): SelectItemsState = snapshot?.let {
        // Restore the state from its JSON snapshot
        val format: StringFormat = defaultJson
        // The snapshot bytes are read as UTF-8 JSON, the same encoding that snapshotState writes.
        format.decodeFromString(
            format.serializersModule.serializer(typeOf<SelectItemsState>()),
            String(it.bytes.toByteArray(), Charsets.UTF_8)
        ) as SelectItemsState?
    } ?: run {
        val selectedItems: MutableList<Long> = mutableListOf()

        // Only initial ids that also appear in props.items are kept, in the order given by
        // initiallySelectedItemIds; for example, items [1, 2] with initial ids [2, 5] give [2].
        props.initiallySelectedItemIds.forEach { id ->
            if (props.items.map { it.id }.contains(id)) {
                selectedItems.add(id)
            }
        }

        // The first reason is preselected; with no reasons at all the id falls back to 0L, which
        // matches no reason.
        val selectedReasonId = props.reasons.firstOrNull()?.id ?: 0L

        // A TextController is created only when the preselected first reason needs a description,
        // so the field starts out consistent with that reason.
        SelectItemsState(
            selectedItems = selectedItems,
            selectedReasonId = selectedReasonId,
            description = if (props.reasons.firstOrNull()?.needsDescription == true) TextController() else null
        )
    }

    override fun render(
        props: SelectItemsProps,
        state: SelectItemsState,
        context: RenderContext
    ): AlertDialogScreen {
        val items = props.items.map { item ->
            Toggleable(
                content = item.summary,
                isOn = item.id in state.selectedItems,
                onToggled = context.eventHandler {
                    // The state is never mutated in place; the handler swaps in a copy whose list
                    // comes from toggle applied to this item's id.
                    this.state = this.state.copy(selectedItems = this.state.selectedItems.toggle(item.id))
                }
            )
        }

        val reasons = props.reasons.map { reason: ToggleableReason ->
            Toggleable(
                content = reason.content,
                isOn = reason.id == state.selectedReasonId,
                onToggled = context.eventHandler {
                    // Choosing a reason that needs a description reuses any existing controller,
                    // so typed text carries over between such reasons; choosing one that does not
                    // need it discards the text.
                    this.state = this.state.copy(
                        selectedReasonId = reason.id,
                        description = if (reason.needsDescription) (state.description ?: TextController()) else null
                    )
                }
            )
        }

        // The field is shown only while the selected reason needs it; an id that matches no
        // reason, such as the 0L fallback, hides it.
        val description: TextController? =
            if (props.reasons.firstOrNull { it.id == state.selectedReasonId }?.needsDescription == true) {
                state.description
            } else {
                null
            }

        val content = SelectItemsScreen(
            items = items,
            reasons = reasons,
            description = description,
        )

        return AlertDialogScreen(
            title = props.title,
            type = AlertDialogScreen.Type.Complex(content),
            buttons = listOf(
                AlertDialogScreen.Button(
                    text = LocalizedString.Ok,
                    position = AlertDialogScreen.Button.Position.POSITIVE,
                    onClicked = context.eventHandler {
                        // Pressing OK with nothing selected reports Cancelled instead of an empty
                        // selection.
                        setOutput(
                            if (state.selectedItems.isNotEmpty()) SelectItemsOutput.SelectedItems(
                                ids = state.selectedItems,
                                reasonId = state.selectedReasonId,
                                description = state.description?.textValue
                            ) else SelectItemsOutput.Cancelled
                        )
                    }
                ),
                AlertDialogScreen.Button(
                    text = LocalizedString.Cancel,
                    position = AlertDialogScreen.Button.Position.NEGATIVE,
                    onClicked = context.eventHandler {
                        setOutput(SelectItemsOutput.Cancelled)
                    }
                )
            ),
            onCancelled = context.eventHandler {
                // Dismissing the dialog without pressing a button is treated the same as pressing
                // Cancel.
                setOutput(SelectItemsOutput.Cancelled)
            }
        )
    }

    override fun snapshotState(state: SelectItemsState): Snapshot {
        val json = defaultJson
        return Snapshot.of {
            val format: StringFormat = json
            // The state is written as UTF-8 JSON bytes, the same form that initialState decodes.
            format.encodeToString(
                format.serializersModule.serializer(typeOf<SelectItemsState>()),
                state
            ).toByteArray(Charsets.UTF_8).toByteString()
        }
    }

}
