/*
 * Wraps each SelectItemsOutput in a HandleSplitPackagesOutput stop action, handing the
 * select-items result to the stop workflow unchanged.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.selectitems.SelectItemsOutput
import com.squareup.workflow1.WorkflowAction

internal object ModalSplitPackagesOutput :
  (SelectItemsOutput) -> WorkflowAction<StopProps, StopState, StopOutput> {
  override fun invoke(it: SelectItemsOutput) = StopAction.HandleSplitPackagesOutput(it)
}
