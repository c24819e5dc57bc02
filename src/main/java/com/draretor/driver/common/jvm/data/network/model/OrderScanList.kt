/*
 * Serializable wrapper that holds a list of package scans as one object.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderScanList(
    val orderScans: List<OrderScan>
)
