/*
 * Writes a throwable as its class name and message through ThrowableSurrogate, and reads it back
 * by loading that class and calling a constructor reflectively; stack trace and cause are not
 * carried.
 */
package com.draretor.driver.common.jvm.util

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ThrowableSerializer : KSerializer<Throwable> {
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor(serialName = "kotlinx.serialization.ThrowableSerializer", PrimitiveKind.STRING)

  /**
   * qualifiedName is null for anonymous and local classes, so the !! throws for those.
   */
  override fun serialize(encoder: Encoder, value: Throwable) =
    encoder.encodeSerializableValue(
      ThrowableSurrogate.serializer(),
      ThrowableSurrogate(value::class.qualifiedName!!, value.message)
    )

  // Rebuilds the throwable reflectively: the single String-argument constructor when a message is present,
  // otherwise the no-argument constructor.
  override fun deserialize(decoder: Decoder): Throwable {
    val surrogate = decoder.decodeSerializableValue(ThrowableSurrogate.serializer())

    // Passing false loads the class without running its static initializer; an unknown name throws
    // ClassNotFoundException.
    val throwableClass = Class.forName(surrogate.className, false, ThrowableSerializer::class.java.classLoader)
    // Rejects any other class before a constructor is called.
    if (!Throwable::class.java.isAssignableFrom(throwableClass)) {
      throw SerializationException("${surrogate.className} is not a Throwable")
    }

    // With a null message, the no-argument constructor must exist, or first throws
    // NoSuchElementException.
    return throwableClass.kotlin.let { kClass ->
      surrogate.msg?.let {
        // Throws when no constructor takes a single String parameter.
        kClass.constructors.first { it.parameters.size == 1 && it.parameters[0].type.classifier == String::class }.call(surrogate.msg)
      } ?: kClass.constructors.first { it.parameters.isEmpty() }.call()
    } as Throwable
  }
}
