/*
 * Turns each Location into an UpdateTaskLocations stop action carrying that location for the stop
 * workflow.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.data.Location
import com.squareup.workflow1.WorkflowAction

internal object RenderLocationUpdate : (Location) -> WorkflowAction<StopProps, StopState, StopOutput> {
  override fun invoke(it: Location) = StopAction.UpdateTaskLocations(it)
}
