package com.draretor.driver.common.android.theme

import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The app's contained button with the text of [text]. A long click runs [onLongClick] when one is
 * given; [changeResultIcon] puts a done mark before the text.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DriverButton(
    @StringRes text: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: (() -> Unit)?,
    onLongClick: (() -> Unit)? = null,
    changeResultIcon: Boolean = false,
) {
    val colors = ButtonDefaults.buttonColors()
    Surface(
        modifier = modifier.padding(vertical = 4.dp),
        shape = MaterialTheme.shapes.small,
        color = colors.backgroundColor(enabled).value,
        contentColor = colors.contentColor(enabled).value,
        elevation = if (enabled) 2.dp else 0.dp,
    ) {
        Row(
            Modifier
                .combinedClickable(
                    enabled = enabled,
                    onLongClick = onLongClick,
                    onClick = { onClick?.invoke() },
                )
                .defaultMinSize(ButtonDefaults.MinWidth, ButtonDefaults.MinHeight)
                .padding(ButtonDefaults.ContentPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (changeResultIcon) {
                Icon(Icons.Default.Done, contentDescription = null)
                Spacer(Modifier.width(8.dp))
            }
            Text(stringResource(text).uppercase(), style = MaterialTheme.typography.button)
        }
    }
}
