/*
 * Answers item queries from the local item DAO. The factory pairs one request with a shared DAO,
 * and runSafely emits a response built from that request. A single-order request gives a flat
 * list, and a multi-order request gives items grouped by order id.
 */
package com.draretor.driver.common.android.data.item

import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemDao
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemRepository
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemRequest
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemResponse
import com.draretor.driver.common.jvm.util.coFlowOf
import kotlinx.coroutines.flow.Flow

class AndroidItemRepository(
    req: ItemRequest,
    private val itemDao: ItemDao,
) : ItemRepository(req) {

    override fun runSafely(): Flow<ItemResponse> = coFlowOf {
        when (req) {
            is ItemRequest.GetForOrder -> {
                // The single order id is wrapped in a list so that both request kinds use the same
                // DAO query.
                ItemResponse.Items(
                    itemDao.loadAllByOrderIds(listOf((req as ItemRequest.GetForOrder).orderId))
                )
            }
            is ItemRequest.GetForOrders -> {
                // groupBy only creates keys for orders that returned items, so an order with no
                // items is absent from the map and has no empty list.
                ItemResponse.OrderToItem(
                    itemDao.loadAllByOrderIds((req as ItemRequest.GetForOrders).orderIds).groupBy { it.orderId }
                )
            }
        }
    }

    class Factory(private val itemDao: ItemDao) : ItemRepository.Factory {

        override fun create(req: ItemRequest): ItemRepository =
            AndroidItemRepository(req, itemDao)

    }
}
