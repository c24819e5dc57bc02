/*
 * Gives LocalizedString.ViewRouteError its serializer via Function0.invoke; the visibility
 * suppression is needed because ObjectSerializer sits in the library's internal package.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LocalizedStringViewRouteErrorCachedSerializerDelegate1 : Function0<KSerializer<Any>> {
  /**
   * The serial name goes to the descriptor and the ViewRouteError instance is what decoding
   * returns; no annotations are attached.
   */
  override fun invoke(): KSerializer<Any> =
      ObjectSerializer<LocalizedString.ViewRouteError>(
      "com.draretor.driver.common.jvm.platform.LocalizedString.ViewRouteError", LocalizedString.ViewRouteError,
      emptyArray()) as KSerializer<Any>
}
