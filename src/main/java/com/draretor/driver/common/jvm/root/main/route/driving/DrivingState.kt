/*
 * Serializable driving state holding only the isNaving flag.
 */
package com.draretor.driver.common.jvm.root.main.route.driving

import kotlinx.serialization.Serializable

@Serializable
data class DrivingState(
  val isNaving: Boolean,
)
