/*
 * Groups a stop with its orders and their approval state.
 */
package com.draretor.approveorders

import com.draretor.model.Stop

data class StopWithOrderApprovals(
    val stop: Stop,
    val orders: List<OrderWithApproval>
)
