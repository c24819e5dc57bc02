package com.draretor.driver.common.android.theme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.draretor.driver.common.jvm.workflow.Toggleable

/**
 * A spinner over [options]: it shows the option that is on (else the first one) and, when tapped,
 * lists them all; choosing one toggles it.
 */
@Composable
fun TextSpinner(
    modifier: Modifier = Modifier,
    options: List<Toggleable<String>>,
) {
    var expanded by remember { mutableStateOf(false) }
    val selected = options.firstOrNull { it.isOn } ?: options.firstOrNull()
    Box(modifier) {
        Row(
            Modifier
                .clickable(enabled = options.isNotEmpty()) { expanded = true }
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(selected?.content ?: "", Modifier.weight(1f, fill = false))
            Icon(Icons.Default.ArrowDropDown, contentDescription = null)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { option ->
                DropdownMenuItem(onClick = {
                    expanded = false
                    option.onToggled()
                }) {
                    Text(option.content)
                }
            }
        }
    }
}
