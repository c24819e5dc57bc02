/*
 * Input to item selection: the toggleable items and reasons on offer, the item ids that start
 * selected, and a localized title.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.selectitems

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.workflow.ToggleableItem
import com.draretor.driver.common.jvm.workflow.ToggleableReason

data class SelectItemsProps(
    val items: List<ToggleableItem>,
    val initiallySelectedItemIds: List<Long>,
    val reasons: List<ToggleableReason>,
    val title: LocalizedString,
)
