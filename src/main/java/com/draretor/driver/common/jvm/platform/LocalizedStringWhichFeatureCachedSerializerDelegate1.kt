/*
 * Returns the serializer for the LocalizedString.WhichFeature object when invoked; the visibility
 * warnings are suppressed because ObjectSerializer is internal to kotlinx.serialization.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LocalizedStringWhichFeatureCachedSerializerDelegate1 : Function0<KSerializer<Any>> {
  /**
   * Serialization writes no fields for the object, and deserialization returns the single
   * WhichFeature instance rather than a copy.
   */
  override fun invoke(): KSerializer<Any> = ObjectSerializer<LocalizedString.WhichFeature>(
      "com.draretor.driver.common.jvm.platform.LocalizedString.WhichFeature", LocalizedString.WhichFeature,
      emptyArray()) as KSerializer<Any>
}
