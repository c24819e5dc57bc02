package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderScan(
    val id: Long,
    val notes: String,
){
    /**
     * The scan has no order id of its own, so the caller passes in the owning order's id.
     */
    fun toDomain(orderId: Long): com.draretor.driver.common.jvm.data.domain.model.route.Package {
        return com.draretor.driver.common.jvm.data.domain.model.route.Package(
            id,
            notes,
            orderId
        )
    }
}
