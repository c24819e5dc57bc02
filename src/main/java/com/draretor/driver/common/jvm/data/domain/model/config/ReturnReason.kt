/*
 * Serializable return reason from configuration, converted into a workflow ToggleableReason that
 * keeps its id and picks one translated description.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import com.draretor.driver.common.jvm.workflow.IToggleableReason
import com.draretor.driver.common.jvm.workflow.ToggleableReason
import java.util.Locale
import kotlinx.serialization.Serializable

@Serializable
data class ReturnReason(
    val id: Long,
    val ordinal: Int,
    val description: List<Translation<String>>,
    val promptForComment: Boolean,
) : IToggleableReason {
    override fun toToggleableReason(): ToggleableReason {
        // Reads Locale.getDefault() on every call, so the description follows the JVM's current
        // default locale.
        return ToggleableReason(
            id = id,
            needsDescription = promptForComment,
            description.getFor(Locale.getDefault())
        )
    }
}
