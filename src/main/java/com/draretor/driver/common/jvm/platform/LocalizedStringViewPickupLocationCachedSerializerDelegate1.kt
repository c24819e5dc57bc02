/*
 * Builds the serializer for the LocalizedString.ViewPickupLocation object behind a Function0,
 * relying on the suppressed visibility checks to use the internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LocalizedStringViewPickupLocationCachedSerializerDelegate1 : Function0<KSerializer<Any>> {
  /**
   * The arguments are the serial name, the singleton returned on decode and an empty annotation
   * array; the result is cast unchecked to KSerializer<Any>.
   */
  override fun invoke(): KSerializer<Any> =
      ObjectSerializer<LocalizedString.ViewPickupLocation>(
      "com.draretor.driver.common.jvm.platform.LocalizedString.ViewPickupLocation",
       LocalizedString.ViewPickupLocation, emptyArray()) as
      KSerializer<Any>
}
