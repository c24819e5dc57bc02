/*
 * Creates the serializer for the LocalizedString.WaitingForScan object on each invoke, using the
 * internal ObjectSerializer that the suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LocalizedStringWaitingForScanCachedSerializerDelegate1 : Function0<KSerializer<Any>> {
  /**
   * Writing produces an empty structure and reading returns the WaitingForScan singleton; the
   * generic cast to Any is unchecked.
   */
  override fun invoke(): KSerializer<Any> =
      ObjectSerializer<LocalizedString.WaitingForScan>(
      "com.draretor.driver.common.jvm.platform.LocalizedString.WaitingForScan", LocalizedString.WaitingForScan,
      emptyArray()) as KSerializer<Any>
}
