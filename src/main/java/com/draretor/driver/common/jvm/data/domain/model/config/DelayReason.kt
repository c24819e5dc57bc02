/*
 * Immutable kotlinx.serialization record pairing a reason text with ordinal, id and promptForDesc.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.Serializable

@Serializable
data class DelayReason(
    val ordinal: Int,
    val id: Int,
    val promptForDesc: Boolean,
    val reason: String
)
