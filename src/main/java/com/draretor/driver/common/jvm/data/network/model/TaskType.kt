/*
 * Serializable task type, identified by an integer id.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

/**
 * The property names, including detailed_description, are used directly as the serialized field
 * names.
 */
@Serializable
data class TaskType(
    val description: String,
    val detailed_description: String,
    val id: Int
)
