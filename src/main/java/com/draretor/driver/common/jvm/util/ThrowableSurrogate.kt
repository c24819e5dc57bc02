/*
 * Carries a throwable's class name and nullable message under serial name Throwable.
 */
package com.draretor.driver.common.jvm.util

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("Throwable")
@Serializable
internal data class ThrowableSurrogate(
  val className: String,
  val msg: String?
)
