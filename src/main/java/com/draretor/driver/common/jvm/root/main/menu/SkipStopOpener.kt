/*
 * Holds the render context it was built with and, when called, sends an OpenMenu action for
 * SKIP_STOP into that context's sink.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.StatelessWorkflow

/**
 * Opens the SKIP_STOP menu state.
 */
internal class SkipStopOpener(
    private val context: StatelessWorkflow<MenuProps, MenuOutput, MenuScreen>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(MenuAction.OpenMenu(MenuState.SKIP_STOP))
    }
}
