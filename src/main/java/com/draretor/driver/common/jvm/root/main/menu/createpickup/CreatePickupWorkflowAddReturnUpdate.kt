package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

/**
 * Records the entered part as a return and clears the four item fields. Location, reason and
 * comments carry over to the next entry.
 */
internal object CreatePickupWorkflowAddReturnUpdate : (WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) -> Unit {
  override fun invoke(updater: WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>.Updater) {
    // Empty manufacturer and description become null. Quantity text must parse as a Long, or
    // toLong throws.
    updater.state = updater.state.copy(
        enteredReturns = updater.state.enteredReturns + CreatePickupState.EnteredReturn(
            partNumber = updater.state.partNumber.textValue,
            manufacturer = updater.state.manufacturer.textValue.takeIf { it.isNotEmpty() },
            quantity = updater.state.quantity.textValue.toLong(),
            description = updater.state.description.textValue.takeIf { it.isNotEmpty() },
            locationId = updater.state.selectedLocationId,
            returnReasonId = updater.state.selectedReturnReasonId,
            returnComments = updater.state.comments?.textValue
        ),
        partNumber = TextController(),
        manufacturer = TextController(),
        quantity = TextController(),
        description = TextController()
    )
  }
}
