/*
 * Serializable expense type; description, displayOrder and id are all required when decoding.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ExpenseType (
    val description: String,
    val displayOrder: Int,
    val id: Int
)
