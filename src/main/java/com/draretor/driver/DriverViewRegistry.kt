package com.draretor.driver

import androidx.compose.runtime.Composable
import com.draretor.driver.common.android.theme.DriverTheme

/**
 * Wraps any composable in DriverTheme so it renders with the app theme.
 */
internal val themedContent: @Composable (viewToBeThemed: @Composable () -> Unit) -> Unit =
    { DriverTheme(it) }
