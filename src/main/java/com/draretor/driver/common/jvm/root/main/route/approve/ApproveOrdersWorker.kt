/*
 * Sends one batch of order decisions to the route API. Each approved id becomes an accepted entry
 * and each other pending id becomes a rejected one, and all entries carry one shared time.
 * doesSameWorkAs lets the Workflow runtime keep a running worker instead of starting a duplicate
 * when both id lists match. Factory binds the API, so callers pass only the two lists.
 */
package com.draretor.driver.common.jvm.root.main.route.approve

import com.draretor.driver.common.jvm.root.main.RouteApi
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

class ApproveOrdersWorker(
        private val allPendingOrderIds: List<Long>,
        private val approvedOrderIds: List<Long>,
        private val api: RouteApi
) : SuccessFailureWorker<Unit>() {
    override fun runSafely(): Flow<Unit> = coFlowOf {
        // One timestamp is read before building any entry, so accepted and rejected entries in the
        // same request carry an identical time.
        val timestamp = System.currentTimeMillis()

        // Approved ids are not checked against the pending list, so an approved id that is not
        // pending is still sent as accepted.
        val approvals = approvedOrderIds.map {
            RouteApi.OrderApproval(
                    id = it,
                    accepted = true,
                    time_accepted = timestamp,
            )
        }

        // Every pending order that was not approved is sent as rejected
        val rejections = (allPendingOrderIds - approvedOrderIds)
                .map {
                    // List subtraction removes each approved id, so pending [1, 2, 3] with
                    // approved [2] gives rejections [1, 3].
                    RouteApi.OrderApproval(
                            id = it,
                            accepted = false,
                            time_accepted = timestamp,
                    )
                }

        // Accepted entries come first in the request, followed by rejected ones.
        val allOrders = approvals + rejections

        api.approveOrders(
                RouteApi.OrderApprovalsDataEnvelope(
                        data = RouteApi.OrderApprovalsEnvelope(
                                orders = allOrders
                        )
                )
        )
    }

    /**
     * List equality depends on order, so the same ids in a different order count as different
     * work.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>) = otherWorker is ApproveOrdersWorker
            && otherWorker.allPendingOrderIds == allPendingOrderIds
            && otherWorker.approvedOrderIds == approvedOrderIds

    class Factory(private val api: RouteApi) {
        fun create(
                allPendingOrderIds: List<Long>,
                approvedOrderIds: List<Long>
        ) = ApproveOrdersWorker(
                allPendingOrderIds = allPendingOrderIds,
                approvedOrderIds = approvedOrderIds,
                api = api
        )
    }
}
