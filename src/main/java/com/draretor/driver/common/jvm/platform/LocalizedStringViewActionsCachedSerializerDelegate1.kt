/*
 * Exposes a Function0 that returns the serializer for the LocalizedString.ViewActions object,
 * using the internal ObjectSerializer that the suppressed warnings let this module reference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LocalizedStringViewActionsCachedSerializerDelegate1 : Function0<KSerializer<Any>> {
  /**
   * Nothing is cached here: every invoke constructs a serializer whose descriptor is named by the
   * fully qualified string and carries no annotations.
   */
  override fun invoke(): KSerializer<Any> = ObjectSerializer<LocalizedString.ViewActions>(
      "com.draretor.driver.common.jvm.platform.LocalizedString.ViewActions", LocalizedString.ViewActions,
      emptyArray()) as KSerializer<Any>
}
