/*
 * Serializable config entry for an additional service, with a flag for whether to ask for a
 * quantity.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.Serializable

@Serializable
data class AdditionalService(
    val id: Long,
    val name: String,
    val description: String,
    val promptForQuantity: Boolean
)
