/*
 * Maps every GeofenceTriggered event to the single GeofenceTriggered stop action; the event's
 * contents are discarded, so all triggers yield the same action.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceTriggered
import com.squareup.workflow1.WorkflowAction

internal object RenderGeofenceTriggered : (GeofenceTriggered) -> WorkflowAction<StopProps, StopState, StopOutput> {
  override fun invoke(it: GeofenceTriggered) = StopAction.GeofenceTriggered
}
