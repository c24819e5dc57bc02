package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteOutput
import com.squareup.workflow1.WorkflowAction

/**
 * Wraps each child BuildRouteOutput unchanged in HandleBuildRouteOutput for the menu.
 */
private object BuildRouteOutputAction : (BuildRouteOutput) -> WorkflowAction<*, *, *> {
    override fun invoke(it: BuildRouteOutput) = MenuAction.HandleBuildRouteOutput(it)
}
