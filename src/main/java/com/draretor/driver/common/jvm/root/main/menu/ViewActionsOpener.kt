/*
 * Binds a render context into a callback; calling it sends OpenMenu with VIEW_ACTIONS through the
 * action sink, once per call.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.StatelessWorkflow

/**
 * Opens the VIEW_ACTIONS menu state.
 */
internal class ViewActionsOpener(
    private val context: StatelessWorkflow<MenuProps, MenuOutput, MenuScreen>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(MenuAction.OpenMenu(MenuState.VIEW_ACTIONS))
    }
}
