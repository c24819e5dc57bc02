package com.draretor.driver.common.android.menuoptions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.draretor.driver.common.jvm.ui.TwoLineItem

/**
 * A two-line row: the item's header over its dimmer subheader. A tap reports the item to onClicked.
 */
@Composable
fun HeaderSubheaderItem(item: TwoLineItem, onClicked: (TwoLineItem) -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .clickable { onClicked(item) }
            .padding(vertical = 8.dp)
    ) {
        Text(item.header, style = MaterialTheme.typography.subtitle1)
        Text(
            item.subHeader,
            style = MaterialTheme.typography.body2,
            color = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
        )
    }
}
