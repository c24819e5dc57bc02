/*
 * Keys a task response by task, order, stop-level and pickup flags; equality compares all four.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import kotlinx.serialization.Serializable

@Serializable
data class UniqueResponseId(
    val taskId: Long,
    val orderId: Long,
    val isStopLevel: Boolean,
    val isPickup: Boolean,
)
