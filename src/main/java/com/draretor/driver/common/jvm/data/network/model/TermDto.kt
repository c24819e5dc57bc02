/*
 * Holds one term record, an id and two strings, serialized with kotlinx.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

/**
 * Serialized keys match the property names, so renaming a property changes its key.
 */
@Serializable
data class TermDto(
    val id: Int,
    val key: String,
    val user_term: String,
)
