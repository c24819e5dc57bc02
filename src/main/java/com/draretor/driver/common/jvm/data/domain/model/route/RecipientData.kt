/*
 * Serializable recipient entry pairing a nullable Int id with a name string.
 */
package com.draretor.driver.common.jvm.data.domain.model.route

import kotlinx.serialization.Serializable

@Serializable
data class RecipientData(
    val id: Int?,
    val recipient: String,
)
