/*
 * Callback bound to a render context; every call sends OpenMenu(STARTING_BREAK) through the sink,
 * so repeated calls queue repeated actions.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.StatelessWorkflow

/**
 * Opens the STARTING_BREAK menu state.
 */
internal class StartBreakOpener(
    private val context: StatelessWorkflow<MenuProps, MenuOutput, MenuScreen>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(MenuAction.OpenMenu(MenuState.STARTING_BREAK))
    }
}
