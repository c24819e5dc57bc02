/*
 * Callback that captures a render context; each call routes an OpenMenu action carrying DATATRAC
 * into that context's actionSink.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.StatelessWorkflow

/**
 * Opens the DATATRAC menu state.
 */
internal class ViewDatatracOpener(
    private val context: StatelessWorkflow<MenuProps, MenuOutput, MenuScreen>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(MenuAction.OpenMenu(MenuState.DATATRAC))
    }
}
