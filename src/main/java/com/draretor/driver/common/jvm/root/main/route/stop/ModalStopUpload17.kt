/*
 * No-argument callback bound to a stop workflow render context; each invocation sends the
 * StopUpload action to that context's action sink and does nothing else.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.backstack.BackStackScreen

internal class ModalStopUpload17(
  private val context: StatefulWorkflow<StopProps, StopState, StopOutput, ModalContainer<BackStackScreen<Any>>>.RenderContext
) : () -> Unit {
  override fun invoke() {
    context.actionSink.send(StopAction.StopUpload)
  }
}
