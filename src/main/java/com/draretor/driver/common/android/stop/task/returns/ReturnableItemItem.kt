/*
 * Wraps a returnable-item rendering as a list row. The row is built through a workflow view stub,
 * using the given view environment.
 */
package com.draretor.driver.common.android.stop.task.returns

import com.draretor.driver.common.android.list.WorkflowViewStubItem
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.ReturnsScreen
import com.squareup.workflow1.ui.ViewEnvironment
import com.xwray.groupie.Item

class ReturnableItemItem(
    rendering: ReturnsScreen.ReturnableItem,
    viewEnvironment: ViewEnvironment
) : WorkflowViewStubItem<ReturnsScreen.ReturnableItem>(rendering, viewEnvironment) {

    /**
     * Rows with the same `id` are treated as one item, even when other fields of the rendering
     * differ.
     */
    override fun isSameAs(other: Item<*>) = other is ReturnableItemItem && other.rendering.id == rendering.id
}
