package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.domain.model.config.ReturnReason
import com.draretor.driver.common.jvm.data.domain.model.route.Item
import kotlinx.serialization.Serializable

/**
 * R is used by no property, so it only ties a task to its response type at compile time; T fixes
 * which Type settings it carries.
 */
@Serializable
class ComputedTask<T: ComputedTask.Type, R: Response>(
    val type: T,
    val stopId: Long,
    val stopSequence: Int,
    val customerBackroomLocation: String,
    val canBeSignedInField: Boolean,
    val taskState: TaskState,
    val orderLineDispatchUuids: Set<String>,
    val customerBusinessId: Long,
)
{
    /**
     * Sealed and serializable, so each new task kind must be a serializable subclass declared here
     * to be encoded and decoded with the task.
     */
    @Serializable
    sealed class Type {
        // Return settings and the items available for return at a stop.
        @Serializable
        data class Returns(
            val scannerModule: String,
            val stopBusinessId: Long,
            val manufacturers: List<String>,
            val locations: List<String>,
            val currentLocation: String,
            val returnReasons: List<ReturnReason>,
            val itemsAtStop: List<Item>,
            val allowGreaterQtyThanOriginal: Boolean,
            val allowReturnAll: Boolean,
            val restrictManualReturnsOrderBy: Boolean,
            val usesReturnsAutomation: Boolean,
            val poOnReturns: Boolean,
            val isNapa: Boolean,
        ): Type()
    }
}
