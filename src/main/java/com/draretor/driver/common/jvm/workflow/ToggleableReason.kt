/*
 * Serializable record holding a numeric id, a needsDescription flag and text content.
 */
package com.draretor.driver.common.jvm.workflow

import kotlinx.serialization.Serializable

@Serializable
data class ToggleableReason(
    val id: Long,
    val needsDescription: Boolean,
    val content: String
)
