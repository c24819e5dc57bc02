package com.draretor.driver.common.jvm.data.domain.model.route

fun List<Order>.forStop(stop: Stop): List<Order> {
    val res = mutableListOf<Order>()
    for (order in this) {
        // Result keeps this list's order; an id in both delivery and pickup lists still adds the
        // order once.
        if (order.id in (stop.deliveryIds + stop.pickupIds)) {
            res.add(order)
        }
    }
    return res
}
