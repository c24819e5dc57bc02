/*
 * Wraps the creation of the LocalizedString.ViewEligibility object serializer in a Function0, so
 * callers get it by invoking; the suppression opens the internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LocalizedStringViewEligibilityCachedSerializerDelegate1 : Function0<KSerializer<Any>> {
  /**
   * Each invoke returns a distinct serializer instance; its descriptor's serial name is the fully
   * qualified string passed first.
   */
  override fun invoke(): KSerializer<Any> = ObjectSerializer<LocalizedString.ViewEligibility>(
      "com.draretor.driver.common.jvm.platform.LocalizedString.ViewEligibility", LocalizedString.ViewEligibility,
      emptyArray()) as KSerializer<Any>
}
