/*
 * Fetches the driver's route from the backend, saves every item of the returned manifest to the
 * item store, and emits one result with the manifest, the driver and the time the request began.
 * The factory holds the API and item store, so each worker needs only the dealer name.
 */
package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.data.domain.model.config.Driver
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemDao
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest
import com.draretor.driver.common.jvm.util.RouteUtil
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PullRouteWorker(
    private val routeApi: RouteApi,
    private val driverCurrentDealerName: String,
    private val itemDao: ItemDao,
) : SuccessFailureWorker<PullRouteWorker.Output>() {

    class Factory(
        private val api: RouteApi,
        private val itemDao: ItemDao,
    ) {
        fun create(driverCurrentDealerName: String): PullRouteWorker = PullRouteWorker(
            routeApi = api,
            driverCurrentDealerName = driverCurrentDealerName,
            itemDao = itemDao,
        )
    }

    data class Output(
        val manifest: Manifest?,
        val driver: Driver,
        val requestedAtMs: Long,
    )

    /**
     * The timestamp is taken before getRoute runs, because the pair's left side is evaluated
     * first, so requestedAtMs marks when the request started. A null manifestDetails gives a null
     * manifest and an empty item update.
     */
    override fun runSafely(): Flow<Output> = coFlowOf { System.currentTimeMillis() to routeApi.getRoute() }
        .map { (requestedAtMs, response) ->
            val manifest = response.manifestDetails
                ?.toDomainManifest()
                .also { manifest ->

                    /**
                     * Update all the items with new info from the backend
                     */
                    val items = manifest?.orders
                        ?.flatMap { it.items }
                        ?: emptyList()
                    // This runs before the trimming below, so the store receives every item of
                    // every order, and only the emitted manifest is cut down.
                    itemDao.updateAllItems(items)
                }
            // Orders that aren't current keep only their first 10 items
            val currentOrderIds = manifest
                ?.let(RouteUtil::getCurrentOrders)
                ?: emptyList()
            Output(
                manifest = manifest
                    ?.copy(orders = manifest.orders.map {
                        // For example, a non-current order with 25 items is emitted with its first
                        // 10, one with 7 keeps all 7, and an order in currentOrderIds keeps all of
                        // its items.
                        if (currentOrderIds.contains(it.id)) it
                        else it.copy(items = it.items.take(10))
                    }.toList()),
                driver = response.driver.toDomainDriver(driverCurrentDealerName),
                requestedAtMs = requestedAtMs,
            )
        }
}
