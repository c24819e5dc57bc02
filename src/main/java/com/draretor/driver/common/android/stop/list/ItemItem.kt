/*
 * Wraps an ItemScreen rendering as a Groupie list row keyed by part number.
 */
package com.draretor.driver.common.android.stop.list

import com.draretor.driver.common.android.list.WorkflowViewStubItem
import com.draretor.driver.common.jvm.ui.ItemScreen
import com.squareup.workflow1.ui.ViewEnvironment
import com.xwray.groupie.Item

class ItemItem(
    rendering: ItemScreen,
    viewEnvironment: ViewEnvironment
) : WorkflowViewStubItem<ItemScreen>(rendering, viewEnvironment) {

    /**
     * Equal part numbers mark the same row, so a new rendering updates that row in place.
     */
    override fun isSameAs(other: Item<*>): Boolean =
        other is ItemItem && other.rendering.partNumber == rendering.partNumber
}
