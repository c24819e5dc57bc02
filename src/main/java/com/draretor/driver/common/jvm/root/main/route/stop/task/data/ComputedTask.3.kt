package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.domain.model.config.CodOption
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import java.math.BigDecimal

/**
 * T and R vary per task, so kotlinx needs serializers for both supplied when encoding or decoding
 * a ComputedTask.
 */
@Serializable
data class ComputedTask<T : ComputedTask.Type, R : Response>(

    val taskId: Long,

    val place: Int,

    val title: LocalizedString,

    val category: TaskCategory,

    /**
     * Type of the task.
     */
    val type: T,

    val response: R,

    val required: Boolean,

    val matchingTasks: List<TaskCategory>,
) {
    /**
     * A task types.
     */
    @Serializable
    sealed class Type {

        /**
         * orderTotal is contextual, so the format's serializers module must register a BigDecimal
         * serializer, or serializing this type fails.
         */
        @Serializable
        data class Cod(

            val isOrderCod: Boolean,

            @Contextual
            val orderTotal: BigDecimal,

            val options: List<CodOption>,

            val requireNotes: Boolean,

            val terms: Map<String, String>,

            ) : Type()

        @Serializable
        data class Select(

            val options: List<Option>,

            val preselected: List<String>,

            val shouldRecordWhenEmpty: Boolean,

            ) : Type()
    }

}
