/*
 * An immutable snapshot of one order's state: the order, its computed tasks, the active wait
 * task's id if any, pending notes, settings, pickup and expansion flags, item-editing permission,
 * and the manufacturer list.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.order

import com.draretor.driver.common.jvm.data.domain.model.config.Settings
import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask

data class OrderProps(
    val order: Order,
    val tasks: List<ComputedTask<*, *>>,
    val activeWaitTaskId: Long?,
    val updatedNotes: String?,
    val settings: Settings,
    val isPickup: Boolean,
    val isInfoExpanded: Boolean,
    val isTasksExpanded: Boolean,
    val isEditingItemsEnabled: Boolean,
    val manufacturers: List<String>,
)
