/*
 * Builds the polymorphic serializer for the sealed SubmissionState, with its two subclasses
 * Submitting and Error. Each call returns a new instance.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
internal object SubmissionStateSerializerFactory : () -> KSerializer<com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState> {
  /**
   * Submitting is at position zero in both arrays and Error at position one. Subclass and
   * serializer are paired by index, so both arrays must keep the same length and order.
   */
  override fun invoke(): KSerializer<com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState> = SealedClassSerializer("com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState", com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState::class, arrayOf(com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState.Submitting::class, com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState.Error::class), arrayOf(com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState.Submitting.serializer(),
      com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupState.SubmissionState.Error.serializer()))}
