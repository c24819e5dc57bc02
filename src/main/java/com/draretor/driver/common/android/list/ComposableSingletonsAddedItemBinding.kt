package com.draretor.driver.common.android.list

import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.res.stringResource

import com.draretor.driver.common.R

/**
 * Close icon of an added item, described as "edit" and tinted with the medium content alpha.
 */
public val addedItemCloseIcon: @androidx.compose.runtime.Composable () -> kotlin.Unit = {
  Icon(
                  imageVector = Icons.Default.Close,
                  contentDescription = stringResource(R.string.edit),
                  tint = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
              )
}
