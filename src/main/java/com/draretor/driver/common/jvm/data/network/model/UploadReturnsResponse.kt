/*
 * Holds a returns-upload reply; every field defaults to null, so a reply missing any key still
 * decodes.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class UploadReturnsResponse(
    val itemResponses: List<ReturnItemResponse>? = null,
    val error: String? = null,
    val success: Boolean? = null,
    val message: String? = null
)
