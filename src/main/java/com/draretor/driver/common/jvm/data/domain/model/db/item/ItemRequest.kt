/*
 * Item queries that target either a list of orders or a single order.
 */
package com.draretor.driver.common.jvm.data.domain.model.db.item

sealed class ItemRequest {
    data class GetForOrders(val orderIds: List<Long>) : ItemRequest()

    data class GetForOrder(val orderId: Long) : ItemRequest()
}
