package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.platform.LocalizedString
import kotlinx.serialization.Serializable

/**
 * T and R tie each task's kind to its answer type; a null or incomplete response blocks copying to
 * matching tasks.
 */
@Serializable
data class ComputedTask<T : ComputedTask.Type, R : Response>(
    val taskId: Long,
    val place: Int,
    val title: LocalizedString,
    val category: TaskCategory,
    val type: T,
    val response: R?,
    val required: Boolean,
    val matchingTasks: List<TaskCategory>,
) {
    // A completed response can be copied to matching tasks, except a COD response with several payment types.
    val canBeAppliedToOthers: Boolean
        get() = matchingTasks.isNotEmpty() &&
            response?.isComplete == true &&
            (response !is Response.Cod || response.isOnePaymentType)

    @Serializable
    sealed class Type {
        @Serializable
        data class TextPrompt(
            val hint: LocalizedString,
            val numbersOnly: Boolean,
        ) : Type()
    }

}
