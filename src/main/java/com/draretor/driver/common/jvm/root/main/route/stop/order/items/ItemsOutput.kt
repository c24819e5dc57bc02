/*
 * Requests from an order's item list: load all of the order's items, add a part, or change an
 * item's quantity.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.order.items

sealed interface ItemsOutput {
	data class LoadAllItems(val orderId: Long) : ItemsOutput
	data class AddItem(val partNumber: String, val qty: Long, val manufacturer: String?) : ItemsOutput
	data class EditItem(val id: Long, val updatedQty: Long) : ItemsOutput
}
