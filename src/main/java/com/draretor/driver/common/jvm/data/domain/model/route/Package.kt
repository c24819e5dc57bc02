/*
 * Serializable package belonging to an order, exposed to the workflow layer as a toggleable item
 * built from its id and text.
 */
package com.draretor.driver.common.jvm.data.domain.model.route

import com.draretor.driver.common.jvm.workflow.IToggleableItem
import com.draretor.driver.common.jvm.workflow.ToggleableItem
import kotlinx.serialization.Serializable

@Serializable
data class Package(
    val id: Long,
    val text: String,
    val orderId: Long,
) : IToggleableItem {
    override fun toToggleableItem() = ToggleableItem(id, text)
}
