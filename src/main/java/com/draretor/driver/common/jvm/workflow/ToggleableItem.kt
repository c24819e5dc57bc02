/*
 * Serializable record pairing a numeric id with a summary string.
 */
package com.draretor.driver.common.jvm.workflow

import kotlinx.serialization.Serializable

@Serializable
data class ToggleableItem(
    val id: Long,
    val summary: String
)
