/*
 * Returns the serializer for Config.HeadlessDispatchModule.Oreilly, cast to KSerializer<Any> so
 * this object can act as a no-argument serializer supplier.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.KSerializer

internal object `ConfigHeadlessDispatchModuleOreillyCachedSerializerDelegate1` : () -> KSerializer<Any> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): KSerializer<Any> {
    return Config.HeadlessDispatchModule.Oreilly.serializer() as KSerializer<Any>
  }
}
