/*
 * Provides the Compose rendering for the returns screen: a view factory built from returnsLambda1
 * for the returnable item list, and a composable for one returnable item. Each item row draws its
 * itemScreen through Item beside a quantity field. The field writes digit-only text back into
 * item.quantity. When the item has a quantityError, it is shown translated beneath the field.
 */
package com.draretor.driver.common.android.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.theme.DriverOutlinedTextField
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.ReturnsScreen
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.compose.asMutableState
import com.squareup.workflow1.ui.compose.composeViewFactory

/**
 * Renders each ReturnsScreen.ReturnableItemList as the height-capped list of returnsLambda1.
 */
val CurrentItemsReturnsBinding: ViewFactory<ReturnsScreen.ReturnableItemList> =
    composeViewFactory(returnsLambda1)

@Composable
internal fun ReturnableItem(item: ReturnsScreen.ReturnableItem) {
    // Reads and writes of quantity go through item.quantity via asMutableState, so edits made here
    // update that value rather than a purely local state.
    var quantity by item.quantity.asMutableState()
    // Captured here so the keyboard's Done action can clear focus from the quantity field.
    val focusManager = LocalFocusManager.current

    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights 3 and 1 split the row's width: on a 400 dp row, after 8 dp padding on each side,
        // the item gets 288 dp and the quantity column gets 96 dp.
        Item(item.itemScreen, Modifier.weight(3f))

        Column(
            Modifier
                .weight(1f)
                .padding(start = 4.dp)
                .padding(bottom = 4.dp)
        ) {
            // Worked filter cases: typing "12a3" stores "123", pasting "abc" stores "", and an
            // empty value is stored unchanged, so the field can be cleared.
            DriverOutlinedTextField(
                value = quantity,
                // Only digits are kept in a non-empty input
                onValueChange = {
                    quantity = if (it.isNotEmpty()) it.filter { c -> c.isDigit() } else it
                },
                modifier = Modifier.defaultMinSize(minHeight = 30.dp),
                label = { Text("Qty") },
                isError = item.quantityError != null,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() })
            )

            // This check and the isError flag above test the same condition, so a message is
            // always paired with the field's error state.
            if (item.quantityError != null) {
                Text(
                    item.quantityError!!.translate(LocalContext.current),
                    modifier = Modifier.padding(start = 16.dp),
                    color = MaterialTheme.colors.error,
                    style = MaterialTheme.typography.caption
                )
            }
        }
    }
}
