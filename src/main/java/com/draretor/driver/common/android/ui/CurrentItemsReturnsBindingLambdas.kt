/*
 * Renders a returnable-item list as a height-capped lazy column, with one ReturnableItem and a
 * divider for each entry, and content tinted with the color meant for the theme background. The
 * screen height sets the cap, and an empty list collapses to zero height. A non-null scrollingToId
 * triggers a one-off scroll to the item with that id, followed by a call to onScrollFinished so
 * the rendering can clear the request.
 */
package com.draretor.driver.common.android.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.draretor.driver.common.R
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.ReturnsScreen
import com.squareup.workflow1.ui.ViewEnvironment

internal val returnsLambda1 =
    @Composable { rendering: ReturnsScreen.ReturnableItemList, _: ViewEnvironment ->
        val listState = rememberLazyListState()
        val configuration = LocalConfiguration.current
        // 120dp on small screens, growing with half of the extra height on taller ones
        val maxListHeight = remember {
            when {
                configuration.screenHeightDp < 600 -> (120).dp
                else -> (120 + ((configuration.screenHeightDp - 580) / 2)).dp
            }
        }
        // An empty list gets a zero max height so the column takes no vertical space at all.
        val listHeight = if (rendering.items.isEmpty()) {
            0.dp
        } else {
            maxListHeight
        }
        if (rendering.scrollingToId != null) {
            val scrollIndex = rendering.items.map { it.id }.indexOf(rendering.scrollingToId)
            // Keyed on the id, so the effect runs once for each distinct request; scrollToItem
            // suspends, so onScrollFinished is called only after the jump has completed.
            LaunchedEffect(rendering.scrollingToId) {
                listState.scrollToItem(scrollIndex)
                rendering.onScrollFinished()
            }
        }
        CompositionLocalProvider(LocalContentColor provides contentColorFor(MaterialTheme.colors.background)) {
            BoxWithConstraints(
                Modifier.fillMaxWidth()
            ) {
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 0.dp, max = listHeight)
                ) {
                    items(
                        rendering.items.size
                    ) { index ->
                        ReturnableItem(rendering.items[index])
                        Divider()
                    }
                }
            }
        }
    }

private val returnsLambda2 = @Composable {
    Text(
        stringResource(R.string.quantity)
    )
}
