/*
 * Serializable state of StartWorkflow, saved as JSON snapshots: which overlay is open, task
 * responses keyed by id and category, a transient error, the vehicle to preselect and mismatch
 * confirmation.
 */
package com.draretor.driver.common.jvm.root.main.route.start

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskCategory
import kotlinx.serialization.Serializable

@Serializable
data class StartState(
    val selectingVehicle: Boolean,
    val completingTasks: Boolean,
    val responses: Map<Pair<Long, TaskCategory>, Response>,
    val error: LocalizedString?,
    val vehicleSwitchedTo: Long?,
    val confirmedVehicle: Boolean,
)
