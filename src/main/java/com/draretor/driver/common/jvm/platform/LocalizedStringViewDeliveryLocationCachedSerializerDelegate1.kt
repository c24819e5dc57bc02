/*
 * Provides the serializer for the LocalizedString.ViewDeliveryLocation singleton through a
 * no-argument function; the file-level suppression is what permits calling the library's internal
 * ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LocalizedStringViewDeliveryLocationCachedSerializerDelegate1 : Function0<KSerializer<Any>> {
  /**
   * Encoding writes an empty structure and decoding returns the existing singleton; emptyArray()
   * leaves the descriptor with no class annotations.
   */
  override fun invoke(): KSerializer<Any> =
      ObjectSerializer<LocalizedString.ViewDeliveryLocation>(
      "com.draretor.driver.common.jvm.platform.LocalizedString.ViewDeliveryLocation",
       LocalizedString.ViewDeliveryLocation, emptyArray()) as
      KSerializer<Any>
}
