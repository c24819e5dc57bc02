/*
 * Renders an ApproveOrdersScreen in Compose as a column with the stop list above a full-width Done
 * button. The lambda reads stops, navApp and onDoneClicked from the rendering and ignores the
 * ViewEnvironment. It sets the content color to the theme's onBackground, so text and icons in the
 * children contrast with the column's background color.
 */
package com.draretor.driver.approveorders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.draretor.driver.R
import com.draretor.driver.common.android.theme.DriverButton
import com.draretor.driver.common.jvm.root.main.route.approve.ApproveOrdersScreen
import com.squareup.workflow1.ui.ViewEnvironment

object ComposableSingletonsApproveOrdersBinding {
    internal val `lambda-1`: @Composable (ApproveOrdersScreen, ViewEnvironment) -> Unit =
        { rendering: ApproveOrdersScreen, _: ViewEnvironment ->
            CompositionLocalProvider(
                LocalContentColor provides MaterialTheme.colors.onBackground,
            ) {
                Column(
                    modifier = Modifier.background(MaterialTheme.colors.background),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    // weight(1f) gives the list all the height left after the button is measured,
                    // so the Done button stays at the bottom even when the list is short or empty.
                    List(
                        stops = rendering.stops,
                        navApp = rendering.navApp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f))
                    // The button has 8.dp of horizontal padding and none vertically, and a click
                    // calls the onDoneClicked lambda of the rendering being composed.
                    DriverButton(
                        text = R.string.done,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp, 0.dp),
                        onClick = rendering.onDoneClicked)
                }
            }
        }
}
