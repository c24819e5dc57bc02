/*
 * Returns, on invoke, a serializer that writes the LocalizedString.ViewMessages singleton as an
 * empty structure and reads it back as that same instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LocalizedStringViewMessagesCachedSerializerDelegate1 : Function0<KSerializer<Any>> {
  /**
   * A new serializer object is made on every call; the suppression above lets this module
   * reference the internal ObjectSerializer.
   */
  override fun invoke(): KSerializer<Any> = ObjectSerializer<LocalizedString.ViewMessages>(
      "com.draretor.driver.common.jvm.platform.LocalizedString.ViewMessages", LocalizedString.ViewMessages,
      emptyArray()) as KSerializer<Any>
}
