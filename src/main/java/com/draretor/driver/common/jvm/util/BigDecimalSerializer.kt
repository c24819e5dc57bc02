/*
 * Writes BigDecimal as a string, so exact decimal digits survive formats whose numbers would use
 * binary floating point.
 */
package com.draretor.driver.common.jvm.util

import java.math.BigDecimal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BigDecimalSerializer : KSerializer<BigDecimal> {
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor(serialName = "kotlinx.serialization.BigDecimalSerializer", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: BigDecimal) {
    // toPlainString avoids exponent form, so 1E+3 is written as 1000.
    encoder.encodeString(value.toPlainString())
  }

  /**
   * Throws NumberFormatException when the decoded text is not a decimal.
   */
  override fun deserialize(decoder: Decoder) = BigDecimal(decoder.decodeString())
}
