/*
 * Response form of ReturnItem with the status as raw text, which toReturnItem parses.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ReturnItemResponse(
    val orderDetailId: Int,
    val returnStatus: String,
    val returnReasonId: Int,
) {
    fun toReturnItem(): ReturnItem {
        // Enum valueOf matches names case-sensitively and throws IllegalArgumentException on an
        // unknown status string.
        return ReturnItem(
            orderDetailId = orderDetailId,
            returnStatus = ReturnStatus.valueOf(returnStatus),
            returnReasonId = returnReasonId,
        )
    }
}
