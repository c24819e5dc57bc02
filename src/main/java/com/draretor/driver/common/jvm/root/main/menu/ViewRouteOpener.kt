/*
 * Wraps a render context in a zero-argument callback that sends an OpenMenu action for VIEW_ROUTE
 * through the sink on every call.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.StatelessWorkflow

/**
 * Opens the VIEW_ROUTE menu state.
 */
internal class ViewRouteOpener(
    private val context: StatelessWorkflow<MenuProps, MenuOutput, MenuScreen>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(MenuAction.OpenMenu(MenuState.VIEW_ROUTE))
    }
}
