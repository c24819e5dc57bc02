/*
 * Storage contract for Item lists, which can be read all at once or filtered by order ids.
 */
package com.draretor.driver.common.jvm.data.domain.model.db.item

import com.draretor.driver.common.jvm.data.domain.model.route.Item

interface ItemDao {
    fun getAll(): List<Item>

    fun loadAllByOrderIds(orderIds: List<Long>): List<Item>

    fun insertAll(items: List<Item>)

    fun deleteAll()

    /**
     * Replaces the whole stored set: deleteAll runs first, so only the given items remain
     * afterwards.
     */
    fun updateAllItems(items: List<Item>) {
        deleteAll()
        insertAll(items)
    }
}
