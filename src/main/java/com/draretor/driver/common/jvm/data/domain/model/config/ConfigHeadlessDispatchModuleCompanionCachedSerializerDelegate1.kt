/*
 * Builds a new sealed-class serializer for Config.HeadlessDispatchModule each time it is invoked,
 * covering the Napa and Oreilly subclasses, and casts it to KSerializer<Any> to fit the function
 * type.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object `ConfigHeadlessDispatchModuleCompanionCachedSerializerDelegate1` : () -> KSerializer<Any> {
  @OptIn(InternalSerializationApi::class)
  @Suppress("UNCHECKED_CAST")
  override fun invoke(): KSerializer<Any> {
    // The class array and the serializer array pair up by index, so a new subclass must be added
    // at the same position in both.
    return SealedClassSerializer<Config.HeadlessDispatchModule>("com.draretor.driver.common.jvm.data.domain.model.config.Config.HeadlessDispatchModule", Config.HeadlessDispatchModule::class, arrayOf(Config.HeadlessDispatchModule.Napa::class,
        Config.HeadlessDispatchModule.Oreilly::class), arrayOf(Config.HeadlessDispatchModule.Napa.serializer(),
        Config.HeadlessDispatchModule.Oreilly.serializer())) as KSerializer<Any>
    }
  }
