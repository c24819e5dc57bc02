package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.platform.LocalizedString
import kotlinx.serialization.Serializable

/**
 * Both type parameters are covariant, so a task with a specific Type and Response can be passed
 * wherever a ComputedTask<Type, Response> is expected.
 */
@Serializable
data class ComputedTask<out T : ComputedTask.Type, out R : Response>(
    val profileTaskId: ProfileTaskId,
    val request: Request<T>,
    val response: R?,
    val dueAt: Instant,
    val doneAt: Instant?,
    val isPenalized: Boolean,
) {
    /**
     * Subclasses are encoded with their class name as the discriminator by default, so renaming or
     * moving Select changes the serialized form.
     */
    @Serializable
    sealed class Type {
        @Serializable
        data class Select(
            /**
             * 表示可选项.
             */
            val options: List<Option>,
            val preselected: List<String>,
            val shouldRecordWhenEmpty: Boolean,
        ) : Type() {

            @Serializable
            data class Option(
                val name: String,
                val prompt: Prompt?,
            ) {
                @Serializable
                data class Prompt(
                    val hint: LocalizedString,
                    val default: String,
                    /**
                     * Whether the inputted content should be numbers only
                     */
                    val numbersOnly: Boolean,
                )
            }
        }
    }
}
