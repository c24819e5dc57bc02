/*
 * Shows the localized manufacturer string as unstyled Text.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.draretor.driver.common.R

@Composable
fun ManufacturerLabel() {
    Text(stringResource(R.string.manufacturer))
}
