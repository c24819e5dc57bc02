/*
 * Shows the given stops as a lazily composed, padded vertical list in which each row calls the
 * screen's onClicked handler.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.draretor.driver.common.jvm.root.main.menu.selectnextstop.SelectNextStopScreen
import com.draretor.driver.common.jvm.ui.TwoLineItem

@Composable
public fun SelectNextStopColumn(
    stops: List<TwoLineItem>,
    rendering: SelectNextStopScreen,
) {
    LazyColumn(
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    ) {
        val items2 = stops
        val rendering2 = rendering
        // Passing null as the key leaves rows keyed by position, so the list reflects the order of
        // stops as given.
        this.items(
            items2.size,
            null,
        ) { it: Int ->
            val item = items2[it]
            // Every row receives the same rendering.onClicked handler.
            HeaderSubheaderItem(item, rendering2.onClicked)
        }
    }
}
