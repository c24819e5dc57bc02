/*
 * Serializes the Waiting object through the serializer Waiting itself exposes. Deserialization
 * always returns the existing Waiting instance, so comparisons by identity still hold after a
 * round trip.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object WaitingSerializerFactory : () -> KSerializer<com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Waiting> {
  /**
   * Each invoke yields a distinct anonymous serializer, and each holds its own internalObject.
   */
  override fun invoke(): KSerializer<com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Waiting> = object : KSerializer<com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Waiting> {

    private val internalObject: KSerializer<com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Waiting>

    // Declaration order matters here: this init block must stay above the descriptor property,
    // which reads internalObject as it initializes.
    init

    {
      // object serializer named "com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Waiting"
      internalObject =
          com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Waiting.serializer()
    }

    // The wrapper's descriptor is the inner one, so the encoded output matches Waiting's own
    // serializer exactly.
    override val descriptor: SerialDescriptor = internalObject.descriptor

    override fun serialize(encoder: Encoder, `value`: com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Waiting) {
      internalObject.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Waiting {
      // The inner deserialize reads the encoded object from the decoder, and its result is then
      // dropped. The Waiting instance is returned instead.
      internalObject.deserialize(decoder)
      return com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Waiting
    }
  }
}
