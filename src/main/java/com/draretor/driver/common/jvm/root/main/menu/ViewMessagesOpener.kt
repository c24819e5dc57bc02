/*
 * Callback bound to one render context; each call sends MenuAction.OpenMenu with MESSAGES into the
 * action sink, one action per call.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.StatelessWorkflow

/**
 * Opens the MESSAGES menu state.
 */
internal class ViewMessagesOpener(
    private val context: StatelessWorkflow<MenuProps, MenuOutput, MenuScreen>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(MenuAction.OpenMenu(MenuState.MESSAGES))
    }
}
