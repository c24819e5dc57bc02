package com.draretor.driver.common.android.list

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.draretor.driver.common.jvm.workflow.Toggleable

/**
 * A checkbox row for a toggleable text; tapping the row or the box toggles it.
 */
@Composable
fun ToggleableItem(item: Toggleable<String>) {
    Row(
        Modifier
            .fillMaxWidth()
            .toggleable(value = item.isOn, onValueChange = { item.onToggled() })
            .padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = item.isOn, onCheckedChange = null)
        Text(item.content, Modifier.padding(start = 8.dp))
    }
}
