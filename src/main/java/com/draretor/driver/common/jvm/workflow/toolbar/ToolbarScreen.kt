/*
 * A toolbar model with a title, navigation and menu items; its menu list is mutable so items can
 * be prepended later.
 */
package com.draretor.driver.common.jvm.workflow.toolbar

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.ui.Icon

data class ToolbarScreen(
    val title: LocalizedString? = null,
    val subtitle: LocalizedString? = null,
    val onClicked: (() -> Unit)? = null,
    val navButton: Item? = null,
    val menuItems: MutableList<Item> = mutableListOf(),
    val multilineTitle: Boolean = false
) {

    /**
     * A menu or navigation entry; groupId and the icon badge are optional.
     */
    data class Item(
        val title: LocalizedString,
        val groupId: Int? = null,
        val icon: Icon? = null,
        val iconBadgeNumber: Int? = null,
        val isEnabled: Boolean = true,
        val onClicked: () -> Unit
    )
}
