/*
 * Sealed, serializable set of locally recorded changes, each a data class, so
 * kotlinx.serialization can encode any subtype polymorphically through the base type.
 */
package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskCategory
import kotlinx.serialization.Serializable

@Serializable
sealed class LocalChange {

    @Serializable
    data class PseudoArrivedAtFinish(
        val ms: Long,
        val odometer: Long?,
        val geofenced: Boolean,
    ) : LocalChange()

    /**
     * Responses are keyed by a Long paired with a TaskCategory, so each pair holds at most one
     * Response.
     */
    @Serializable
    data class HoldingTasks(
        val responses: Map<Pair<Long, TaskCategory>, Response>,
    ) : LocalChange()

    @Serializable
    data class ReturnedToStop(
        val stopId: Long,
    ) : LocalChange()
}
