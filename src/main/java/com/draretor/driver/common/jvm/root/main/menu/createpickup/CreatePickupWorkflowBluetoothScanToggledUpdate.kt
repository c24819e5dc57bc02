package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

internal object CreatePickupWorkflowBluetoothScanToggledUpdate : (WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) -> Unit {
  override fun invoke(updater: WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) {
    var newState = updater.state.copy(
        isBluetoothScanning = !updater.state.isBluetoothScanning
    )
    // Only turning scanning on clears part number, manufacturer, quantity and description. Turning
    // it off keeps whatever they hold.
    if (newState.isBluetoothScanning) {
      newState = newState.copy(
          partNumber = TextController(),
          manufacturer = TextController(),
          quantity = TextController(),
          description = TextController()
      )
    }
    updater.state = newState
  }
}
