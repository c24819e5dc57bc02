/*
 * Renders the create-pickup form as content for a BoxWithConstraints. The form has a customer
 * search field with its status, a list of entered items, scan buttons, item-entry fields, location
 * and return-reason spinners, optional comments, and Add and Create buttons. Text typed into the
 * fields lives in MutableState holders passed in by the caller, so the caller can read the values
 * and they survive recomposition. Suggestions, flags and click callbacks come from the
 * CreatePickupScreen rendering. While a Bluetooth scan is running, every item-entry field is
 * disabled so the scanner is the only input.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.draretor.driver.common.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.theme.AutoCompleteOutlinedTextField
import com.draretor.driver.common.android.theme.DriverButton
import com.draretor.driver.common.android.theme.DriverOutlinedTextField
import com.draretor.driver.common.android.theme.TextSpinner
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupScreen
import com.squareup.workflow1.ui.compose.asMutableState

/**
 * Implements the composable function type itself, so an instance can be passed straight to
 * BoxWithConstraints as its content lambda. The MutableState fields are owned by the caller and
 * are both read and written here. Because screen is a val fixed at construction, showing a newer
 * rendering needs a new instance.
 */
internal class CreatePickupBoxContent(
    private val customerState: MutableState<String>,
    private val screen: CreatePickupScreen,
    private val descriptionState: MutableState<String>,
    private val manufacturerState: MutableState<String>,
    private val partNumberState: MutableState<String>,
    private val qtyState: MutableState<String>
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        // Read from the box constraints so the item list can size itself to the available height.
        val maxHeight = boxScope.maxHeight

        // The whole form scrolls vertically, so fields below the list stay reachable on small
        // screens.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            // Delegating to customerState means reading text reads the shared state and any write
            // lands back in it.
            var text by customerState
            // Suggestions exist only in the Success state; every other state yields an empty list.
            // The spinner shows during both Searching and Waiting. The field is read-only while
            // the screen reports the customer as locked.
            AutoCompleteOutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 8.dp),
                onValueChange = CustomerFieldHandler(customerState),
                value = text,
                suggestions = (screen.customerSearch as? CreatePickupScreen.CustomerSearch.Success)?.customers
                    ?: emptyList(),
                label = { Text(stringResource(R.string.customer_title)) },
                loading = screen.customerSearch is CreatePickupScreen.CustomerSearch.Searching
                        || screen.customerSearch is CreatePickupScreen.CustomerSearch.Waiting,
                enabled = !screen.isCustomerLocked,
            )
            // Only the Error variant adds a caption under the field, and the other states add
            // nothing. The message is localized with translate using the current Android context
            // and drawn in the theme's error color.
            when (screen.customerSearch) {
                is CreatePickupScreen.CustomerSearch.Error -> {
                    Text(
                        modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                        text = (screen.customerSearch as CreatePickupScreen.CustomerSearch.Error).msg
                            .translate(LocalContext.current),
                        color = MaterialTheme.colors.error,
                        style = MaterialTheme.typography.caption)
                }
                else -> {}
            }
            Divider()
            // With maxHeight 360.dp (below 400), the list gets exactly 128.dp. With 600.dp,
            // weight(1F) lets it take whatever height the other children leave. Its rows come from
            // EnteredItemsContent built from the same screen.
            LazyColumn(
                modifier =
                if (maxHeight < 400.dp) // Short screens get a fixed-height list instead of a weighted one.
                    Modifier
                        .fillMaxWidth()
                        .height(128.dp)
                else
                    Modifier
                        .fillMaxWidth()
                        .weight(1F),
                content = EnteredItemsContent(screen))
            Divider()
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 8.dp),
            ) {
                // The camera scan button is always shown; only the Bluetooth button depends on the
                // screen.
                IconButton(
                    onClick = screen.onScanClicked,
                    content = { CameraIcon() },
                )

                // Copied into a local val so the null check and the onClick use the same value,
                // and Kotlin can smart-cast it to non-null. A null callback hides the Bluetooth
                // button entirely.
                val onBluetoothScanClicked = screen.onBluetoothScanClicked
                if (onBluetoothScanClicked != null) {
                    IconButton(
                        onClick = onBluetoothScanClicked,
                    ) {
                        // The result of BarcodeIcon is invoked right away as composable content.
                        // Its background turns green while isBluetoothScanning is true, giving
                        // visible feedback that a scan is in progress.
                        BarcodeIcon(
                            modifier = Modifier
                                .size(48.dp)
                                .padding(top = 8.dp, end = 8.dp, bottom = 2.dp)
                                .then(if (screen.isBluetoothScanning) {
                                    Modifier.background(Color.Green)
                                } else {
                                    Modifier
                                })
                        )()
                    }
                }

                // Part number and quantity share one row and split the width left after the icon
                // buttons 2:1 through their weights.
                DriverOutlinedTextField(
                    value = partNumberState.value,
                    onValueChange = { partNumberState.value = it },
                    label = { Text(text = stringResource(R.string.part_number_label)) },
                    enabled = !screen.isBluetoothScanning,
                    singleLine = true,
                    modifier = Modifier
                        .weight(2f)
                        .padding(end = 8.dp),
                )
                // The number keyboard only affects input; the value is kept as raw text in
                // qtyState and no parsing or range check happens here.
                DriverOutlinedTextField(
                    value = qtyState.value,
                    onValueChange = { qtyState.value = it },
                    label = { Text(text = stringResource(R.string.qty_label)) },
                    enabled = !screen.isBluetoothScanning,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                )
            }
            // Description is a single-line field written straight into descriptionState on each
            // change.
            DriverOutlinedTextField(
                value = descriptionState.value,
                onValueChange = { descriptionState.value = it },
                label = { Text(stringResource(R.string.description_label)) },
                enabled = !screen.isBluetoothScanning,
                singleLine = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            )
            // Each keystroke is stored in manufacturerState as typed. The suggestion list is taken
            // unchanged from screen.manufacturers.
            var manufacturerText by manufacturerState
            AutoCompleteOutlinedTextField(
                value = manufacturerText,
                onValueChange = { query ->
                    manufacturerText = query
                },
                suggestions = screen.manufacturers,
                label = { Text(text = stringResource(R.string.manufacturer_label)) },
                enabled = !screen.isBluetoothScanning,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            )
            // Location label and spinner; the spinner takes the leftover width through weight(1f).
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            ) {
                Text(
                    text = stringResource(R.string.location_title),
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    color = LocalContentColor.current.copy(ContentAlpha.medium),
                )
                // The options come from screen.locations; TextSpinner receives no selection
                // callback here.
                TextSpinner(modifier = Modifier.weight(1f), options = screen.locations)
            }
            // Same layout as the location row, used for the return reason.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            ) {
                Text(
                    text = stringResource(R.string.return_reason_title),
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    color = LocalContentColor.current.copy(ContentAlpha.medium),
                )
                // The options come from screen.returnReasons, laid out the same way as the
                // location spinner.
                TextSpinner(modifier = Modifier.weight(1f), options = screen.returnReasons)
            }
            // The comments field exists only when the screen supplies a comments value; otherwise
            // it is left out of the form.
            if (screen.comments != null) {
                // asMutableState adapts screen.comments into Compose state, so edits in the field
                // are written back to that object rather than to a local copy.
                var commentsText by screen.comments!!.asMutableState()
                DriverOutlinedTextField(
                    value = commentsText,
                    onValueChange = { commentsText = it },
                    label = { Text(stringResource(R.string.comments_label)) },
                    enabled = !screen.isBluetoothScanning,
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 8.dp),
                )
            }
            // A null onAddClicked both disables the button and leaves it without a click handler,
            // so the screen controls when adding is allowed.
            DriverButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = R.string.add_item,
                enabled = screen.onAddClicked != null,
                onClick = screen.onAddClicked,
            )
            // Separates adding an item from submitting the whole pickup.
            Divider()
            // Submission follows the same rule: the button is enabled only while
            // screen.onSubmitClicked is non-null.
            DriverButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = R.string.create_pickup,
                enabled = screen.onSubmitClicked != null,
                onClick = screen.onSubmitClicked,
            )
        }
    }

}
