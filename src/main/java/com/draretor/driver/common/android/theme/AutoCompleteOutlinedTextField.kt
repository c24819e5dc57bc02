package com.draretor.driver.common.android.theme

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

/**
 * A [DriverOutlinedTextField] that, while focused, offers the [suggestions] containing the typed
 * text (after typing or on focus); choosing one puts it in the field. [loading] shows a progress mark in the field.
 */
@Composable
fun AutoCompleteOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: @Composable (() -> Unit)? = null,
    suggestions: List<String>,
    loading: Boolean = false,
) {
    var expanded by remember { mutableStateOf(false) }
    val matching = suggestions.filter { it.contains(value, ignoreCase = true) && it != value }
    Box(modifier) {
        DriverOutlinedTextField(
            value = value,
            onValueChange = {
                expanded = true
                onValueChange(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { expanded = it.isFocused },
            enabled = enabled,
            label = label,
            trailingIcon = if (loading) {
                { CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp) }
            } else null,
            singleLine = true,
        )
        DropdownMenu(
            expanded = enabled && expanded && matching.isNotEmpty(),
            onDismissRequest = { expanded = false },
            properties = PopupProperties(focusable = false),
        ) {
            matching.forEach { suggestion ->
                DropdownMenuItem(onClick = {
                    expanded = false
                    onValueChange(suggestion)
                }) {
                    Text(suggestion)
                }
            }
        }
    }
}
