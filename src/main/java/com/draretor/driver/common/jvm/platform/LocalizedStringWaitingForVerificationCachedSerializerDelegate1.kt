/*
 * Exposes the LocalizedString.WaitingForVerification serializer through a Function0, so whatever
 * holds it decides when it is built; the file suppression permits the internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LocalizedStringWaitingForVerificationCachedSerializerDelegate1 : Function0<KSerializer<Any>> {
  /**
   * Every invoke allocates a new serializer whose descriptor takes the qualified name and no
   * annotations, and whose decoding returns the given singleton.
   */
  override fun invoke(): KSerializer<Any> =
      ObjectSerializer<LocalizedString.WaitingForVerification>(
      "com.draretor.driver.common.jvm.platform.LocalizedString.WaitingForVerification",
       LocalizedString.WaitingForVerification, emptyArray()) as
      KSerializer<Any>
}
