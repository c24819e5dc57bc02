/*
 * Serializable return entry linking an order detail to a typed status and a reason id.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ReturnItem(
    val orderDetailId: Int,
    val returnStatus: ReturnStatus,
    val returnReasonId: Int,
)
