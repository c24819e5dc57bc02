/*
 * Results of item queries: either a flat list of items, or a map from a Long key to item lists.
 */
package com.draretor.driver.common.jvm.data.domain.model.db.item

import com.draretor.driver.common.jvm.data.domain.model.route.Item

sealed class ItemResponse {
    data class Items(val items: List<Item>) : ItemResponse()

    data class OrderToItem(val itemMap: Map<Long, List<Item>>) : ItemResponse()
}
