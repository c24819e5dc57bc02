package com.draretor.driver.common.jvm.root.main.route.stop.order.items

import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Both sub-states are nullable and independent, so nothing here stops adding and editing from
 * being set together.
 */
@Serializable
data class ItemsState(
  val addingItem: AddingItem?,
  val editingItem: EditingItem?
) {

  @Serializable
  data class AddingItem(
    val isScanning: Boolean,
    @Contextual val partNumber: TextController,
    @Contextual val qty: TextController,
    @Contextual val manufacturer: TextController,
  )

  @Serializable
  data class EditingItem(
    val id: Long,
    @Contextual val updatedQty: TextController,
  )

}
