package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.domain.model.route.RecipientData
import com.draretor.driver.common.jvm.platform.LocalizedString
import kotlinx.serialization.Serializable

/**
 * T is covariant, so a task with a specific Type passes where ComputedTask<Type, R> is expected; R
 * stays invariant.
 */
@Serializable
data class ComputedTask<out T : ComputedTask.Type, R : Response>(
    val taskId: Long,
    val place: Int,
    val title: LocalizedString,
    val category: TaskCategory,
    val type: T,
    // Absent until the task has been answered
    val response: R?,
    val required: Boolean,
    val matchingTasks: List<TaskCategory>,
) {

    /**
     * Sealed, so serialization and when-expressions cover exactly the subclasses declared here.
     */
    @Serializable
    sealed class Type {

        @Serializable
        data class VoicePod(
            val isNameRequired: Boolean,
        ) : Type()

        @Serializable
        data class CollectEmail(
            val existingRecipients: List<RecipientData>,
            val client: String,
        ) : Type()
    }
}
