/*
 * Route line item that is serialized with kotlinx.serialization, shown in a toggleable list by
 * part number and quantity, and turned into an existing-item return response.
 */
package com.draretor.driver.common.jvm.data.domain.model.route

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.IToggleableItem
import com.draretor.driver.common.jvm.workflow.ToggleableItem
import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class Item(
    val id: Long,
    val orderId: Long,
    val partNumber: String?,
    val description: String?,
    val lineCode: String?,
    val quantity: Long,
    val returnableQuantity: Long,
    val orderedQuantity: Int?,
    val backorderedQuantity: Int?,
    @Contextual
    val price: BigDecimal,
    @Contextual
    val weight: BigDecimal?,
    val unitOfMeasure: String?,
    val napaBarcodes: List<Barcode>,
    val partKitIds: List<Int>?
) : IToggleableItem {

    /**
     * The label uses the item id as its key and a template such as "AB1 x 2"; a null partNumber
     * prints as "null x 2".
     */
    override fun toToggleableItem() = ToggleableItem(id, "$partNumber x $quantity")

    /**
     * The return carries returnableQuantity rather than quantity, plus this item's id and orderId;
     * the caller supplies only the reason, and the other slots are null.
     */
    fun toReturn(reasonId: Long, reasonDesc: String) = Response.Returns.Return.Existing(
        partNumber,
        returnableQuantity,
        reasonId,
        reasonDesc,
        null,
        id,
        orderId,
        null,
        null,
        null
    )

    /**
     * Each barcode carries the number of units held in its package.
     */
    @Serializable
    data class Barcode(
        val barcode : String,
        val packageQuantity: Int,
    )
}
