/*
 * Holds one serializable position fix; speed and bearing may be null.
 */
package com.draretor.driver.common.jvm.data

import kotlinx.serialization.Serializable

@Serializable
data class Location(
  val timestampMs: Long,
  val speedMph: Float?,
  val lat: Double,
  val lon: Double,
  val bearing: Float?,
)
