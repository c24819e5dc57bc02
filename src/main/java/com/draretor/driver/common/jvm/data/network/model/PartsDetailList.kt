/*
 * Serializable group of Item entries tied to one order by its integer id.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class PartsDetailList(
    val items: List<Item>,
    val orderId: Int
)
