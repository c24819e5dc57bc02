/*
 * Marks one stop as expanded and lists which of its orders are expanded too.
 */
package com.draretor.driver.common.jvm.root.main.summary

import kotlinx.serialization.Serializable

@Serializable
data class StopOrderExpansions(
    val stopId: Long,
    val orderIds: List<Long>,
)
