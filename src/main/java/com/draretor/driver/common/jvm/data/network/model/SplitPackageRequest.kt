/*
 * Serializable request body holding the scan_ids list of Long values, encoded under that same key.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SplitPackageRequest(
  val scan_ids: List<Long>,
)
