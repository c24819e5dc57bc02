package com.draretor.driver.common.android.menuoptions

import android.content.pm.ApplicationInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ContentAlpha
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.draretor.driver.common.R
import com.draretor.driver.common.android.list.AddedItem
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.theme.AutoCompleteOutlinedTextField
import com.draretor.driver.common.android.theme.DriverButton
import com.draretor.driver.common.android.theme.DriverOutlinedTextField
import com.draretor.driver.common.android.theme.TextSpinner
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupScreen
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.compose.asMutableState

/**
 * The create-pickup screen: the form of [CreatePickupBoxContent] over the whole window, its text
 * fields bound to the screen's text controllers.
 */
@Composable
internal fun takeScreen(rendering: CreatePickupScreen, environment: ViewEnvironment) {
    val customerState = rendering.customer.asMutableState()
    val descriptionState = rendering.description.asMutableState()
    val manufacturerState = rendering.manufacturer.asMutableState()
    val partNumberState = rendering.partNumber.asMutableState()
    val qtyState = rendering.quantity.asMutableState()
    CompositionLocalProvider(LocalContentColor provides contentColorFor(MaterialTheme.colors.background)) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background),
        ) {
            CreatePickupBoxContent(
                customerState, rendering, descriptionState, manufacturerState, partNumberState, qtyState
            )(this)
        }
    }
}

/**
 * The heading of the taller create-pickup layout.
 */
@Composable
internal fun CreatePickupHeading(rendering: CreatePickupScreen) {
    Text(
        text = stringResource(R.string.create_pickup),
        modifier = Modifier.padding(bottom = 8.dp),
        style = MaterialTheme.typography.h6,
    )
}

/**
 * The create-pickup fields in one column: the customer part above the item part.
 */
@Composable
internal fun SingleColumnContent(
    rendering: CreatePickupScreen,
    customerState: MutableState<String>,
    onManufacturerChanged: (String) -> Unit,
    manufacturerState: MutableState<String>,
    quantityState: MutableState<String>,
    descriptionState: MutableState<String>,
    description: String,
) {
    Column(Modifier.fillMaxWidth()) {
        CustomerFields(rendering, customerState)
        ItemFields(rendering, onManufacturerChanged, manufacturerState, quantityState, descriptionState, description)
    }
}

/**
 * The create-pickup fields in two columns side by side: the customer part and the item part.
 */
@Composable
internal fun DualColumnContent(
    rendering: CreatePickupScreen,
    customerState: MutableState<String>,
    onManufacturerChanged: (String) -> Unit,
    manufacturerState: MutableState<String>,
    quantityState: MutableState<String>,
    descriptionState: MutableState<String>,
    description: String,
) {
    Row(Modifier.fillMaxWidth()) {
        Column(Modifier.weight(1f).padding(end = 8.dp)) {
            CustomerFields(rendering, customerState)
        }
        Column(Modifier.weight(1f).padding(start = 8.dp)) {
            ItemFields(rendering, onManufacturerChanged, manufacturerState, quantityState, descriptionState, description)
        }
    }
}

/**
 * Customer search (suggestions, progress, error) and the entered items.
 */
@Composable
private fun CustomerFields(rendering: CreatePickupScreen, customerState: MutableState<String>) {
    AutoCompleteOutlinedTextField(
        value = readCustomer(customerState),
        onValueChange = CustomerFieldHandler(customerState),
        modifier = Modifier.fillMaxWidth(),
        label = { SearchCustomerLabel() },
        suggestions = (rendering.customerSearch as? CreatePickupScreen.CustomerSearch.Success)?.customers
            ?: emptyList(),
        loading = rendering.customerSearch is CreatePickupScreen.CustomerSearch.Searching
                || rendering.customerSearch is CreatePickupScreen.CustomerSearch.Waiting,
        enabled = !rendering.isCustomerLocked,
    )
    (rendering.customerSearch as? CreatePickupScreen.CustomerSearch.Error)?.let { error ->
        Text(
            text = error.msg.translate(LocalContext.current),
            color = MaterialTheme.colors.error,
            style = MaterialTheme.typography.caption,
        )
    }
    rendering.enteredItems.forEach { AddedItem(it) }
}

/**
 * The item being entered (scan, part number, quantity, description, manufacturer, location,
 * reason, comments) and the add and submit buttons.
 */
@Composable
private fun ItemFields(
    rendering: CreatePickupScreen,
    onManufacturerChanged: (String) -> Unit,
    manufacturerState: MutableState<String>,
    quantityState: MutableState<String>,
    descriptionState: MutableState<String>,
    description: String,
) {
    val partNumberState = rendering.partNumber.asMutableState()
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = rendering.onScanClicked) { CameraIcon() }
        rendering.onBluetoothScanClicked?.let { onBluetoothScanClicked ->
            IconButton(onClick = onBluetoothScanClicked, content = BarcodeIcon(Modifier.size(48.dp)))
        }
        DriverOutlinedTextField(
            value = readPartNumber(partNumberState),
            onValueChange = PartNumberChangeHandler(partNumberState),
            modifier = Modifier.weight(2f).padding(end = 8.dp),
            enabled = !rendering.isBluetoothScanning,
            label = { Text(stringResource(R.string.part_number_label)) },
            singleLine = true,
        )
        DriverOutlinedTextField(
            value = readQuantity(quantityState),
            onValueChange = QuantityChangeHandler(quantityState),
            modifier = Modifier.weight(1f),
            enabled = !rendering.isBluetoothScanning,
            label = { Text(stringResource(R.string.qty_label)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
        )
    }
    DriverOutlinedTextField(
        value = description,
        onValueChange = { writeDescription(descriptionState, it) },
        modifier = Modifier.fillMaxWidth(),
        enabled = !rendering.isBluetoothScanning,
        label = { ItemDescriptionLabel() },
        singleLine = true,
    )
    AutoCompleteOutlinedTextField(
        value = readManufacturer(manufacturerState),
        onValueChange = onManufacturerChanged,
        modifier = Modifier.fillMaxWidth(),
        enabled = !rendering.isBluetoothScanning,
        label = { Text(stringResource(R.string.manufacturer_label)) },
        suggestions = rendering.manufacturers,
    )
    SpinnerRow(R.string.location_title) { TextSpinner(Modifier.weight(1f), rendering.locations) }
    SpinnerRow(R.string.return_reason_title) { TextSpinner(Modifier.weight(1f), rendering.returnReasons) }
    rendering.comments?.let { comments ->
        var commentsText by comments.asMutableState()
        DriverOutlinedTextField(
            value = commentsText,
            onValueChange = { commentsText = it },
            modifier = Modifier.fillMaxWidth(),
            enabled = !rendering.isBluetoothScanning,
            label = { CommentsLabel() },
            singleLine = true,
        )
    }
    DriverButton(
        R.string.add_item, Modifier.fillMaxWidth(), rendering.onAddClicked != null, rendering.onAddClicked
    )
    DriverButton(
        R.string.create_pickup, Modifier.fillMaxWidth(), rendering.onSubmitClicked != null, rendering.onSubmitClicked
    )
}

@Composable
private fun SpinnerRow(title: Int, spinner: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(title),
            modifier = Modifier.padding(end = 16.dp),
            color = LocalContentColor.current.copy(ContentAlpha.medium),
        )
        spinner()
    }
}

/**
 * The composable behind the compiled DebugText calls.
 */
private val debugTextContent: @Composable (String, Modifier) -> Unit = { text, modifier ->
    // Shown only in debuggable builds.
    if (LocalContext.current.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
        Text(text, modifier, style = MaterialTheme.typography.caption)
    }
}

/**
 * A text shown only in debuggable builds, in the compiled calling form that
 * ComposableSingletonsCreatePickupBinding uses: the text, an optional modifier (null for the
 * default), the composer, and the compiler's changed and default bit masks.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun DebugText(text: String, modifier: Modifier?, composer: Composer, changed: Int, default: Int) {
    (debugTextContent as Function4<String, Modifier, Composer, Int, Unit>)
        .invoke(text, modifier ?: Modifier, composer, 0)
}
