/*
 * Maps each select-items output into a HandleRemoveOrdersOutput stop action; it captures nothing,
 * so a single object serves every use.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.selectitems.SelectItemsOutput
import com.squareup.workflow1.WorkflowAction

internal object HandleRemoveOrdersOutputAction :
    (SelectItemsOutput) -> WorkflowAction<StopProps, StopState, StopOutput> {
    override fun invoke(it: SelectItemsOutput): WorkflowAction<StopProps, StopState, StopOutput> =
        StopAction.HandleRemoveOrdersOutput(it)
}
