/*
 * Serializable support email with a required body and subject, and an optional recipient and
 * sender.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SupportEmail(
    val body: String,
    val subject: String,
    val to: String?,
    val from: String?
)
