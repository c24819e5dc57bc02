/*
 * Wraps a render context in a no-argument callback that queues OpenMenu with REPORT_DELAY on the
 * context's action sink each time it runs.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.StatelessWorkflow

/**
 * Opens the REPORT_DELAY menu state.
 */
internal class ReportDelayOpener(
    private val context: StatelessWorkflow<MenuProps, MenuOutput, MenuScreen>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(MenuAction.OpenMenu(MenuState.REPORT_DELAY))
    }
}
