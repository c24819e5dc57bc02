/*
 * Serializable result of an order search, carrying a nullable error message and the network-model
 * orders found.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.data.network.model.Order
import kotlinx.serialization.Serializable

@Serializable
data class SearchOrdersResponse(
    val errorMessage: String?,
    val orders: List<Order>
)
