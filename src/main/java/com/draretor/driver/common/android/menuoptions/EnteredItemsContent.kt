/*
 * Fills a lazy list with one row for each entered return in the screen rendering, with each row
 * drawn by EnteredItemContent.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.foundation.lazy.LazyListScope
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupScreen

class EnteredItemsContent(private val rendering: CreatePickupScreen) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {

        val items = rendering.enteredItems

        lazyColumn.items(
            count = items.size,
            key = null,
            contentType = ItemContentTypeAt(NullItemKey, items),
            itemContent = { EnteredItemContent(items)(this, it) }
        )
    }
}
