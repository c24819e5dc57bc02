/*
 * Stores a workflow TextController as its current text only, so decoding builds a new controller
 * holding that text.
 */
package com.draretor.driver.common.jvm.util

import com.squareup.workflow1.ui.TextController

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object TextControllerSerializer : KSerializer<TextController> {
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor(serialName = "kotlinx.serialization.TextControllerSerializer", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: TextController) {
    // Only textValue is written; no other controller state is kept.
    encoder.encodeString(value.textValue)
  }

  /**
   * Each decode creates a separate controller, so identity with the serialized one is not
   * preserved.
   */
  override fun deserialize(decoder: Decoder) = TextController(decoder.decodeString())
}
