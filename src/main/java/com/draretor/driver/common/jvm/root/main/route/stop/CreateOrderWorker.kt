/*
 * Creates a new order on a manifest through StopApi.jeffPizza, using one CreateOrder request built
 * from two of its stops. Factory supplies the StopApi, runSafely resolves both stops and makes the
 * call, and doesSameWorkAs decides reuse by manifest equality alone.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.data.domain.model.route.Manifest
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi.PizzaBox
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi.PizzaBox.Pizza.CreateOrder
import com.draretor.driver.common.jvm.util.RouteUtil
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

/**
 * Creates an order on the manifest, treating the current stop as the orderer delivery and the
 * manifest's first stop as the ordering location.
 */
class CreateOrderWorker(
    private val manifest: Manifest,
    private val api: StopApi
) : SuccessFailureWorker<Unit>() {
    class Factory(private val api: StopApi) {
        fun create(manifest: Manifest) = CreateOrderWorker(
            manifest = manifest,
            api = api
        )
    }

    override fun runSafely(): Flow<Unit> = coFlowOf {
        val ordererDelivery = RouteUtil.getCurrentStop(manifest)
        // first throws NoSuchElementException when the manifest has no stops.
        val location = manifest.stops.first()
        api.jeffPizza(
            pizzaBox = PizzaBox(
                CreateOrder(
                    manifestId = manifest.id,
                    orderedById = ordererDelivery.businessId,
                    sourceId = location.businessId,
                    destinationId = ordererDelivery.businessId,
                    pickupPointId = location.id,
                    deliveryPointId = ordererDelivery.id
                )
            )
        )
    }

    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is CreateOrderWorker && otherWorker.manifest == manifest
    }
}
