/*
 * Supplies the LocalizedString.Yes serializer through Function0.invoke, building the internal
 * ObjectSerializer that the suppressed warnings allow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LocalizedStringYesCachedSerializerDelegate1 : Function0<KSerializer<Any>> {
  /**
   * Uses the fully qualified serial name, the Yes singleton for decoding, no annotations, and an
   * unchecked cast to KSerializer<Any>.
   */
  override fun invoke(): KSerializer<Any> = ObjectSerializer<LocalizedString.Yes>(
      "com.draretor.driver.common.jvm.platform.LocalizedString.Yes", LocalizedString.Yes, emptyArray()) as
      KSerializer<Any>
}
