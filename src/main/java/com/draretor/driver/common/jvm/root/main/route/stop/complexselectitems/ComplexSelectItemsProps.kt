/*
 * Input for the complex item selection: candidate items, the ids already selected at start, the
 * reasons that can be chosen, and a localized title.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.workflow.ToggleableItem
import com.draretor.driver.common.jvm.workflow.ToggleableReason

data class ComplexSelectItemsProps(
    val items: List<ToggleableItem>,
    val initiallySelectedItemIds: List<Long>,
    val reasons: List<ToggleableReason>,
    val title: LocalizedString
)
