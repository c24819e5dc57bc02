/*
 * Serializable service record; a missing name or description decodes as null, while id and
 * promptForQuantity must be present.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
public data class AdditionalService(
    val id: Long,
    val name: String? = null,
    val description: String? = null,
    val promptForQuantity: Boolean
)
