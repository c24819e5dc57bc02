/*
 * Callback that holds a render context; each call pushes MenuAction.OpenMenu(SELECT_NEXT_STOP)
 * into its action sink for the workflow runtime to apply.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.StatelessWorkflow

/**
 * Opens the SELECT_NEXT_STOP menu state.
 */
internal class SelectNextStopOpener(
    private val context: StatelessWorkflow<MenuProps, MenuOutput, MenuScreen>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(MenuAction.OpenMenu(MenuState.SELECT_NEXT_STOP))
    }
}
