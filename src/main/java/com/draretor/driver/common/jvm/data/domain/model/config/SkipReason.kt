/*
 * Serializable skip reason whose single text is passed into a workflow ToggleableReason without
 * any locale lookup.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import com.draretor.driver.common.jvm.workflow.IToggleableReason
import com.draretor.driver.common.jvm.workflow.ToggleableReason
import kotlinx.serialization.Serializable

@Serializable
data class SkipReason(
    val id: Long,
    val text: String,
    val promptForDescription: Boolean,
) : IToggleableReason {
    override fun toToggleableReason(): ToggleableReason {
        // promptForDescription becomes needsDescription, and the id is carried over unchanged.
        return ToggleableReason(
            id = id,
            needsDescription = promptForDescription,
            text
        )
    }
}
