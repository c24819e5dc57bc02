/*
 * Immutable value pairing two text lines with an integer position.
 */
package com.draretor.driver.common.jvm.ui

data class TwoLineItem(
  val header: String,
  val subHeader: String,
  val position: Int,
)
