/*
 * Adapts a per-item key function to the index-based form a lazy list uses, by calling it on
 * items[index]. An out-of-range index throws.
 */
package com.draretor.driver.common.android.menuoptions

import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupScreen

class ItemKeyAt(
    private val key: (Any) -> Any?,
    private val items: List<CreatePickupScreen.EnteredReturn>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let(key)
}
