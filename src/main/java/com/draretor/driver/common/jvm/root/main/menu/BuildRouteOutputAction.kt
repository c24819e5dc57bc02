/*
 * Function object that wraps each BuildRouteOutput value in MenuAction.HandleBuildRouteOutput, so
 * it can be passed wherever an output-to-action mapper is expected.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteOutput
import com.squareup.workflow1.WorkflowAction

internal object BuildRouteOutputAction : (BuildRouteOutput) -> WorkflowAction<MenuProps, Nothing, MenuOutput> {
    override fun invoke(it: BuildRouteOutput) = MenuAction.HandleBuildRouteOutput(it)
}
