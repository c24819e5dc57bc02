/*
 * Draws one row of the entered-returns lazy list by handing items[index] to AddedItem.
 */
package com.draretor.driver.common.android.menuoptions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.draretor.driver.common.android.list.AddedItem
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupScreen

class EnteredItemContent(
    private val items: List<CreatePickupScreen.EnteredReturn>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The index must fall within items, so the lazy list's count must come from this same
        // list.
        AddedItem(items[index])
    }
}
