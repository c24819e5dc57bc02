/*
 * Provides, as a no-argument function, the object serializer for the LocalizedString.Warning
 * singleton, built from the library's internal package.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LocalizedStringWarningCachedSerializerDelegate1 : Function0<KSerializer<Any>> {
  /**
   * The cast to KSerializer<Any> is unchecked, and decoding always yields the Warning instance
   * passed in here.
   */
  override fun invoke(): KSerializer<Any> = ObjectSerializer<LocalizedString.Warning>(
      "com.draretor.driver.common.jvm.platform.LocalizedString.Warning", LocalizedString.Warning,
      emptyArray()) as KSerializer<Any>
}
