/*
 * Records the chosen return reason id, then creates or clears the comments TextController
 * depending on whether that reason prompts for a comment.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

private class ReturnReasonSelectedUpdate(
  private val id: Long
  ) :
  (WorkflowAction<CreatePickupProps, CreatePickupState, out CreatePickupOutput>.Updater) -> Unit {
  override fun invoke(
    action: WorkflowAction<CreatePickupProps, CreatePickupState, out CreatePickupOutput>.Updater,
  ) {
    with(action) {
      state = state.copy(selectedReturnReasonId = id)
      // first throws NoSuchElementException when props.returnReasons has no entry with this id.
      val reason = props.returnReasons.first {
        it.id == id
      }
      if (!reason.promptForComment) {
        state = state.copy(comments = null)
      } else {
        // An existing controller is kept, so switching between two reasons that both prompt for a
        // comment preserves any text already typed.
        if (state.comments == null) {
          state = state.copy(comments = TextController())
        }
      }
    }
  }
}
