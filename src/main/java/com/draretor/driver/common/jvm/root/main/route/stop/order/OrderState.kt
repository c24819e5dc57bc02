/*
 * Serializable state for an order screen: editable notes text plus at most one modal, where null
 * means no modal. Contextual TextController fields need a contextual serializer registered at
 * runtime.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.order

import com.draretor.driver.common.jvm.data.domain.model.route.Item
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class OrderState(
  @Contextual val notes: TextController,
  val modal: Modal?
) {
  @Serializable
  sealed class Modal {
    /**
     * The item list is nullable, so this modal can be built with no list.
     */
    @Serializable
    data class ShowAllItems(val items: List<Item>?) : Modal()

    /**
     * Invoice text has its own controller, separate from the notes.
     */
    @Serializable
    data class EditingInvoice(
      @Contextual val invoice: TextController,
      val scanning: Boolean,
      val submitting: Boolean
    ) : Modal()

    @Serializable
    data class Error(val msg: LocalizedString) : Modal()
  }
}
