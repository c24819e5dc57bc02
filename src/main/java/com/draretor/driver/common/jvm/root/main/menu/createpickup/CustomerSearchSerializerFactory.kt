/*
 * Supplies the polymorphic serializer for the sealed CustomerSearch state, covering its Waiting,
 * Searching, Success and Error subclasses. Each call of the object builds a new
 * SealedClassSerializer. It is built from the base class's serial name, its class and two parallel
 * arrays.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * The opt-in is needed because SealedClassSerializer belongs to the internal serialization API.
 */
@OptIn(InternalSerializationApi::class)
internal object CustomerSearchSerializerFactory : () -> KSerializer<com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch> {
  /**
   * The subclass and serializer arrays are matched by index, so Waiting sits first in both, then
   * Searching, Success and Error. A subclass left out of these arrays cannot be encoded or decoded
   * through this serializer.
   */
  override fun invoke(): KSerializer<com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch> = SealedClassSerializer("com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch", com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch::class, arrayOf(com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Waiting::class, com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Searching::class, com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Success::class, com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Error::class), arrayOf(com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Waiting.serializer(),
      com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Searching.serializer(), com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Success.serializer(),
      com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.CustomerSearch.Error.serializer()))}
