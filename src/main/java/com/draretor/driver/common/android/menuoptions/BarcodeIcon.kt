/*
 * Wraps the barcode icon as a function object usable anywhere a @Composable () -> Unit slot is
 * expected, with the modifier fixed once at construction.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.draretor.driver.common.R

class BarcodeIcon(
    private val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The tint takes the surrounding content color and dims it to medium content alpha.
        Icon(
            painterResource(R.drawable.ic_barcode),
            stringResource(R.string.edit),
            modifier = modifier,
            tint = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
        )
    }

}
