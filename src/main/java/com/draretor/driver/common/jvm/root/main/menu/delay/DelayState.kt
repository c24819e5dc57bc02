/*
 * Serializable state holding the selected reason id plus the minutes and comment text; the
 * TextController fields need a contextual serializer registered.
 */
package com.draretor.driver.common.jvm.root.main.menu.delay

import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class DelayState(
  val selectedReasonId: Int,
  @Contextual val minutes: TextController,
  @Contextual val comment: TextController,
)
