/*
 * Serializable skip reason entry; promptForDesc defaults to null, so decoded payloads may omit
 * that field.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class SkipReason(
  val id: Int,
  val displayOrder: Int,
  val promptForDesc:Boolean ?= null,
  val reason: String,
  val removed: Boolean,
)
