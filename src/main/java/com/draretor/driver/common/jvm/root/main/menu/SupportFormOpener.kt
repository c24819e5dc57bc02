/*
 * Turns a render context into a callback that sends MenuAction.OpenMenu for SUPPORT_FORM to the
 * context's actionSink on each call.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.StatelessWorkflow

/**
 * Opens the SUPPORT_FORM menu state.
 */
internal class SupportFormOpener(
    private val context: StatelessWorkflow<MenuProps, MenuOutput, MenuScreen>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(MenuAction.OpenMenu(MenuState.SUPPORT_FORM))
    }
}
