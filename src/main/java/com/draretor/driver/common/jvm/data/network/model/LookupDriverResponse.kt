/*
 * Driver lookup reply; each field defaults to null, so absent keys still decode.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class LookupDriverResponse(
    val pin: String? = null,
    val defaultDealer: Int? = null,
    val error: String? = null,
)
