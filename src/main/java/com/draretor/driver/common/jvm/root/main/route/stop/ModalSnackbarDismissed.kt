/*
 * Snackbar dismissal callback bound to a stop workflow render context that clears the modal
 * through the context's action sink, but only for one kind of dismissal.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.backstack.BackStackScreen

internal class ModalSnackbarDismissed(
  private val context: StatefulWorkflow<StopProps, StopState, StopOutput, ModalContainer<BackStackScreen<Any>>>.RenderContext
) : (SnackbarScreen.DismissalReason) -> Unit {
  override fun invoke(result: SnackbarScreen.DismissalReason) {
    // Only a swipe sends ClearModal; any other dismissal reason sends no action, so this callback
    // leaves the stop state as it is.
    if (result == SnackbarScreen.DismissalReason.SWIPE) {
      context.actionSink.send(StopAction.ClearModal)
    }
  }
}
