package com.draretor.driver.common.android.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The same colours as the view theme (res/values/colors.xml).
private val Primary = Color(0xFF3F51B5)
private val Accent = Color(0xFFFF9800)
private val Error = Color(0xFFD32F2F)

private val LightColors = lightColors(primary = Primary, secondary = Accent, error = Error)
private val DarkColors = darkColors(primary = Primary, secondary = Accent, error = Error)

/**
 * The app's Compose theme: Material colours of the view theme, light or dark with the night mode
 * the app has set.
 */
@Composable
fun DriverTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = if (isSystemInDarkTheme()) DarkColors else LightColors,
        content = content
    )
}

/**
 * The inactive pickup colour (R.color.pickupInactive), used to highlight a row.
 */
val Colors.pickupInactive: Color get() = Color(0xFFCE93D8)
