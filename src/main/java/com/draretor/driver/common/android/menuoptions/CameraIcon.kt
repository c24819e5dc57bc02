/*
 * Draws the camera icon in a fixed 48 dp box, dimmed to medium content alpha in the same way as
 * the barcode icon.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.draretor.driver.common.R

@Composable
fun CameraIcon() {
    Icon(
        painterResource(R.drawable.ic_camera),
        stringResource(R.string.edit),
        modifier = Modifier
            .size(48.dp)
            .padding(
                start = 0.dp, top = 8.dp, end = 8.dp, bottom = 2.dp
            ),
        tint = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
    )
}
