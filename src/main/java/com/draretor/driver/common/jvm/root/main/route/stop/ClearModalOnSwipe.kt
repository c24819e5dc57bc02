/*
 * Adapts a snackbar dismissal callback to the stop workflow by sending StopAction.ClearModal to
 * the render context's action sink.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.backstack.BackStackScreen

// Only a swipe dismissal clears the modal; other dismissal reasons are ignored.
internal class ClearModalOnSwipe(
    private val context: StatefulWorkflow<StopProps, StopState, StopOutput, ModalContainer<BackStackScreen<Any>>>.RenderContext
) : (SnackbarScreen.DismissalReason) -> Unit {
    /**
     * For any other dismissal reason no action is sent, so this callback leaves the stop state
     * unchanged.
     */
    override fun invoke(it: SnackbarScreen.DismissalReason) {
        if (it == SnackbarScreen.DismissalReason.SWIPE) {
            context.actionSink.send(StopAction.ClearModal)
        }
    }
}
