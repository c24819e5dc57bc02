/*
 * Ignores the item it is given and returns null every time.
 */
package com.draretor.driver.common.android.menuoptions

object NullItemKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
