/*
 * Holds one delay reason in a form that kotlinx.serialization can encode and decode, including its
 * display order and a removed flag.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class DelayReason(
    val displayOrder: Int,
    val id: Int,
    val promptForDesc: Boolean,
    val reason: String,
    val removed: Boolean
)
