/*
 * Binds the workflow's select-next-stop rendering to Compose. The factory value wraps a composable
 * that sets the content color against the theme background. That composable then hands the
 * remembered stops and the whole rendering to the stop column.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.draretor.driver.common.jvm.root.main.menu.selectnextstop.SelectNextStopScreen
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.compose.composeViewFactory

/**
 * Stops are remembered keyed on the rendering's stops, so the list is refreshed whenever a later
 * rendering brings different stops.
 */
internal val selectNextStopScreen: @Composable (SelectNextStopScreen, ViewEnvironment) -> Unit = { rendering, _ ->
    val stops = remember(rendering.stops) { rendering.stops }
    CompositionLocalProvider(LocalContentColor provides contentColorFor(MaterialTheme.colors.background)) {
        // The column receives the full rendering as well as the stop list.
        SelectNextStopColumn(stops, rendering)
    }
}

/**
 * Workflow UI uses this factory to show each SelectNextStopScreen rendering with the composable
 * above.
 */
val SelectNextStopBinding: ViewFactory<SelectNextStopScreen> = composeViewFactory(selectNextStopScreen)
