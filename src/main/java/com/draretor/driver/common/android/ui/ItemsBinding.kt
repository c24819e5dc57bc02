/*
 * Compose screens for a list of order items: a row per item with inline quantity editing, prompts
 * to add an item or load all items, and a form for a new item with part number, quantity and
 * manufacturer. Each text field is bound to text state supplied by the ItemsScreen rendering
 * through asMutableState, so typing writes straight back into that state. A null callback on a
 * rendering hides or blanks the matching control. Buttons that end editing clear focus first,
 * which dismisses the keyboard before the rendering reacts.
 */
package com.draretor.driver.common.android.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.RemoveCircle
import androidx.compose.material.icons.filled.ViewWeek
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.draretor.driver.common.R
import com.draretor.driver.common.android.theme.AutoCompleteOutlinedTextField
import com.draretor.driver.common.android.theme.DriverOutlinedTextField
import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsScreen
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.compose.asMutableState
import com.squareup.workflow1.ui.compose.composeViewFactory
import kotlinx.coroutines.launch

/**
 * Registers the Compose content itemsLambda5 as the view factory for ItemsScreen renderings.
 */
val ItemsBinding: ViewFactory<ItemsScreen> = composeViewFactory(itemsLambda5)

@Composable
internal fun EditableItem(item: ItemsScreen.EditableItem) {
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Item(rendering = item.item, modifier = Modifier.weight(1f))
            // The pencil appears only when there is an edit callback and no edit in progress. For
            // example, once item.edit is set, takeUnless yields null and the button disappears
            // until editing ends.
            item.onEditClicked?.takeUnless { item.edit != null }?.let { onEditClicked ->
                IconButton(
                    onClick = onEditClicked,
                ) {
                    Icon(Icons.Default.Edit, contentDescription = null)
                }
            }
        }
        item.edit?.let { edit ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Delegation means each read and write of updatedQty goes through the edit's
                // shared text state, so the rendering sees every keystroke.
                var updatedQty by edit.updatedQty.asMutableState()
                // Only '.' is removed, so typing 1.5 yields 15, while other characters such as ','
                // or '-' pass through unchanged. The keyboard Done action reads item.edit when it
                // is pressed, not the captured edit.
                DriverOutlinedTextField(
                    value = updatedQty,
                    // Decimal points are stripped from the quantity input
                    onValueChange = { updatedQty = it.replace(".", "") },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                    label = { Text(stringResource(R.string.qty)) },
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Number,
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                            item.edit?.onDoneClicked?.invoke()
                        }
                    )
                )
                // When onDoneClicked is null the button is made fully transparent rather than
                // removed. It keeps its slot so the cancel button does not shift. A tap then only
                // clears focus, because the safe call invokes nothing.
                IconButton(
                    onClick = {
                        focusManager.clearFocus()
                        edit.onDoneClicked?.invoke()
                    },
                    modifier = Modifier.alpha(if (edit.onDoneClicked != null) 1f else 0f),
                ) {
                    Icon(Icons.Default.Done, null)
                }
                // Cancel is always shown because onCancelClicked is not nullable.
                IconButton(
                    onClick = {
                        focusManager.clearFocus()
                        edit.onCancelClicked()
                    },
                ) { Icon(Icons.Default.RemoveCircle, null) }
            }
        }
    }
}

/**
 * Full-width italic prompt that calls onAddItemClicked when tapped anywhere on its row.
 */
@Composable
internal fun AddItem(onAddItemClicked: () -> Unit) {
    Text(
        text = stringResource(R.string.click_to_add_item),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clickable { onAddItemClicked() },
        fontStyle = FontStyle.Italic
    )
}

/**
 * Same layout as AddItem, but a tap calls onLoadAll to show every item.
 */
@Composable
internal fun LoadAll(onLoadAll: () -> Unit) {
    Text(
        text = stringResource(R.string.see_all_items),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clickable { onLoadAll() },
        fontStyle = FontStyle.Italic
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun AddingItem(screen: ItemsScreen.AddingItem) {
    val partNumber = screen.partNumber.asMutableState()
    val manufacturer = screen.manufacturer.asMutableState()
    val qty = screen.qty.asMutableState()
    // Remembered so the same requester survives recomposition. It is attached to the manufacturer
    // field below, which is what gets scrolled into view.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Scope tied to this composition, needed because bringIntoView is a suspend call and the focus
    // callback is not.
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.adding_item),
                modifier = Modifier.weight(1f),
            )
            // Same transparent-but-present pattern as the done button in EditableItem, so the
            // header layout stays fixed whether or not the form can be submitted.
            IconButton(
                onClick = {
                    focusManager.clearFocus()
                    screen.onDoneClicked?.invoke()
                },
                modifier = Modifier.alpha(if (screen.onDoneClicked != null) 1f else 0f),
            ) {
                Icon(Icons.Default.Done, null)
            }
            IconButton(
                onClick = {
                    focusManager.clearFocus()
                    screen.onCancelClicked()
                },
            ) { Icon(Icons.Default.RemoveCircle, null) }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The scan callback is passed straight through, so the button is always shown and
            // enabled.
            IconButton(
                onClick = screen.onScanClicked,
                modifier = Modifier.padding(top = 4.dp),
            ) {
                Icon(Icons.Default.ViewWeek, null)
            }
            // ImeAction.Next moves focus on to the next field instead of closing the keyboard. The
            // part number text is stored unchanged.
            DriverOutlinedTextField(
                value = partNumber.value,
                onValueChange = { partNumber.value = it },
                modifier = Modifier
                    .weight(2f)
                    .onFocusEvent {
                        // Scroll the manufacturer field into view while the part number is edited
                        if (it.isFocused) {
                            // Only a gain of focus triggers scrolling. Losing focus also fires
                            // onFocusEvent, but it is ignored here.
                            scope.launch {
                                bringIntoViewRequester.bringIntoView()
                            }
                        }
                    },
                singleLine = true,
                label = { Text(stringResource(R.string.part_no)) },
                keyboardOptions = KeyboardOptions.Default.copy(
                    imeAction = ImeAction.Next,
                ),
            )
            // Quantity gets the same '.' stripping as in EditableItem and a numeric keyboard. It
            // takes half the width given to the part number, 1f against 2f.
            DriverOutlinedTextField(
                value = qty.value,
                // Decimal points are stripped from the quantity input
                onValueChange = { qty.value = it.replace(".", "") },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                singleLine = true,
                label = { Text(stringResource(R.string.qty)) },
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
            )
        }
        // Suggestions come from screen.manufacturers. No imeAction is set, so the field keeps the
        // keyboard's default action.
        AutoCompleteOutlinedTextField(
            value = manufacturer.value,
            onValueChange = { manufacturer.value = it },
            modifier = Modifier
                .padding(bottom = 8.dp)
                .bringIntoViewRequester(bringIntoViewRequester),
            label = { Text(stringResource(R.string.manufacturer)) },
            suggestions = screen.manufacturers,
        )
    }
}
