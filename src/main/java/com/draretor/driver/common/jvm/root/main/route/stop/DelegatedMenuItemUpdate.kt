/*
 * Updater callback that, when run inside a workflow action, sets the stop workflow's output to the
 * StopOutput fixed at construction.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.squareup.workflow1.WorkflowAction

internal class DelegatedMenuItemUpdate(
  private val output: StopOutput
) : ((WorkflowAction<StopProps, StopState, StopOutput>.Updater) -> Unit) {
  override fun invoke(eventHandler: WorkflowAction<StopProps, StopState, StopOutput>.Updater) {
    eventHandler.setOutput(output)
  }
}
