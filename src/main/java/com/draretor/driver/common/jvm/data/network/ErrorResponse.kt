package com.draretor.driver.common.jvm.data.network

import kotlinx.serialization.Serializable

/**
 * Error body that the Extra API may return.
 */
@Serializable
data class ErrorResponse(
  val success: Boolean? = null,
  val error: String? = null,
  val errorMessage: String? = null,
)
