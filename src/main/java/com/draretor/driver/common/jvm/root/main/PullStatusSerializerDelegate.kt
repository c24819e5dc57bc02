/*
 * Supplies a polymorphic kotlinx.serialization serializer for MainState.PullStatus covering
 * Pulling and ViewRouteChanges, returned as KSerializer<Any>.
 */
package com.draretor.driver.common.jvm.root.main

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/** Builds the serializer for the sealed [MainState.PullStatus] hierarchy. */
internal object PullStatusSerializerDelegate : () -> KSerializer<Any> {
  /**
   * The subclasses and subclassSerializers arrays pair up by position, so a new PullStatus subtype
   * must be added to both at the same index; the Any cast is unchecked.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): KSerializer<Any> =
    SealedClassSerializer(
      serialName = "com.draretor.driver.common.jvm.root.main.MainState.PullStatus",
      baseClass = MainState.PullStatus::class,
      subclasses = arrayOf(
        MainState.PullStatus.Pulling::class,
        MainState.PullStatus.ViewRouteChanges::class
      ),
      subclassSerializers = arrayOf(
        MainState.PullStatus.Pulling.serializer(),
        MainState.PullStatus.ViewRouteChanges.serializer()
      )
    ) as KSerializer<Any>
}
