/*
 * Suspending callback bound to a stop workflow render context; each call sends the
 * ImmediatelyCompleteStop action into that context's action sink.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.backstack.BackStackScreen

internal class ImmediateStopSender(
  private val context: StatefulWorkflow<StopProps, StopState, StopOutput, ModalContainer<BackStackScreen<Any>>>.RenderContext
) {
  suspend operator fun invoke() {
    context.actionSink.send(StopAction.ImmediatelyCompleteStop)
  }
}
