/*
 * Results of removing orders: selected ids with a skip reason and optional description, or
 * cancellation.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.removeorders

sealed class RemoveOrdersOutput {
    data class OrdersSelected(val ids: List<Long>, val skipReasonId: Long, val description: String?) : RemoveOrdersOutput()
    object Cancelled : RemoveOrdersOutput()
}
