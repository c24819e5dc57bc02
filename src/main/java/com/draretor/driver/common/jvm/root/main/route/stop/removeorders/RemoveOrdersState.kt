/*
 * Holds serializable state: a list of selected order ids, one skip reason id and an optional text
 * controller.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.removeorders

import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class RemoveOrdersState(
  val selectedOrders: List<Long>,
  val selectedSkipReasonId: Long,
  @Contextual val description: TextController?,
)
