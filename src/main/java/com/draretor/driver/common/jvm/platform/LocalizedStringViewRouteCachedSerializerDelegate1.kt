/*
 * Supplies the serializer for the LocalizedString.ViewRoute singleton as a no-argument function
 * that returns a freshly built internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LocalizedStringViewRouteCachedSerializerDelegate1 : Function0<KSerializer<Any>> {
  /**
   * Decoding never creates a ViewRoute; it hands back the instance passed here, so the object
   * stays a single instance.
   */
  override fun invoke(): KSerializer<Any> = ObjectSerializer<LocalizedString.ViewRoute>(
      "com.draretor.driver.common.jvm.platform.LocalizedString.ViewRoute", LocalizedString.ViewRoute,
      emptyArray()) as KSerializer<Any>
}
