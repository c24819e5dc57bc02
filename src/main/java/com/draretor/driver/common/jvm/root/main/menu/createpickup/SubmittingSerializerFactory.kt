/*
 * Serializes the Submitting state object by delegating to the serializer Submitting provides.
 * Decoding then hands back the object's single instance instead of the inner result.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SubmittingSerializerFactory : () -> KSerializer<com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState.Submitting> {
  /**
   * Every invoke builds a new anonymous serializer with its own delegate.
   */
  override fun invoke(): KSerializer<com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState.Submitting> = object : KSerializer<com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState.Submitting> {

    private val internalObject: KSerializer<com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState.Submitting>

    // This block runs before the descriptor initializer below, because initializers execute in
    // declaration order. The descriptor therefore always reads an assigned internalObject.
    init

    {
      // object serializer named "com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState.Submitting"
      internalObject =
          com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState.Submitting.serializer()
    }

    // Sharing the inner descriptor keeps the serial name and structure identical to those of
    // Submitting's own serializer.
    override val descriptor: SerialDescriptor = internalObject.descriptor

    override fun serialize(encoder: Encoder, `value`: com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState.Submitting) {
      internalObject.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState.Submitting {
      // The decoder input is still consumed here so the stream advances, but the value read is
      // ignored in favour of the Submitting instance.
      internalObject.deserialize(decoder)
      return com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState.Submitting
    }
  }
}
