/*
 * Supplies, as a no-argument function, a serializer for the LocalizedString.UseSelectedVehicle
 * singleton, reaching the library's internal ObjectSerializer with these visibility warnings
 * suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LocalizedStringUseSelectedVehicleCachedSerializerDelegate1 : Function0<KSerializer<Any>> {
  /**
   * Each call builds a new ObjectSerializer, and decoding returns the same singleton instance; the
   * cast to KSerializer<Any> is unchecked.
   */
  override fun invoke(): KSerializer<Any> =
      ObjectSerializer<LocalizedString.UseSelectedVehicle>(
      "com.draretor.driver.common.jvm.platform.LocalizedString.UseSelectedVehicle",
       LocalizedString.UseSelectedVehicle, emptyArray()) as
      KSerializer<Any>
}
