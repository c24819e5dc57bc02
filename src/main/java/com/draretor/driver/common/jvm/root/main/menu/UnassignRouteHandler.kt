/*
 * Callback over a render context that sends the UnassignRoute action, not an OpenMenu, each time
 * it is called.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.StatelessWorkflow

/**
 * Sends MenuAction.UnassignRoute.
 */
internal class UnassignRouteHandler(
    private val context: StatelessWorkflow<MenuProps, MenuOutput, MenuScreen>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(MenuAction.UnassignRoute)
    }
}
