/*
 * Records a chosen dealer as the selected location by copying the dealer's id into
 * selectedLocationId, leaving every other state field unchanged.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.data.domain.model.config.Dealer
import com.squareup.workflow1.WorkflowAction

private class LocationSelectedUpdate(
  private val location: Dealer
  ) : (WorkflowAction<CreatePickupProps, CreatePickupState, out CreatePickupOutput>.Updater) -> Unit {
  override fun invoke(
    eventHandler: WorkflowAction<CreatePickupProps, CreatePickupState, out CreatePickupOutput>.Updater,
  ) {
    with(eventHandler) {
      state = state.copy(selectedLocationId = location.id)
    }
  }
}
