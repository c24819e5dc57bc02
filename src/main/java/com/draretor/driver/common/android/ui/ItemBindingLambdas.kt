/*
 * Draws a single ItemScreen rendering through Item, stretched to the full available width, and
 * ignores the ViewEnvironment argument.
 */
package com.draretor.driver.common.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import com.draretor.driver.common.jvm.ui.ItemScreen
import com.squareup.workflow1.ui.ViewEnvironment

private val itemLambda1 =
    @Composable { rendering: ItemScreen, _: ViewEnvironment ->
        Item(
            rendering = rendering,
            modifier = Modifier.fillMaxWidth()
        )
    }
