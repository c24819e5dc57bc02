package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.root.main.menu.viewroute.ViewRouteOutput
import com.squareup.workflow1.WorkflowAction

/**
 * Same mapping as ViewRouteOutputAction; both yield HandleViewRouteOutput for the output.
 */
internal object RearrangeRouteOutputAction : (ViewRouteOutput) -> WorkflowAction<MenuProps, Nothing, MenuOutput> {
    override fun invoke(it: ViewRouteOutput) = MenuAction.HandleViewRouteOutput(it)
}
