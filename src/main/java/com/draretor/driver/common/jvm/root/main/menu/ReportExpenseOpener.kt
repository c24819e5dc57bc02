/*
 * A zero-argument callback bound to one render context; each call sends an OpenMenu action for
 * REPORT_EXPENSE through that context's actionSink.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.StatelessWorkflow

/**
 * Opens the REPORT_EXPENSE menu state.
 */
internal class ReportExpenseOpener(
    private val context: StatelessWorkflow<MenuProps, MenuOutput, MenuScreen>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(MenuAction.OpenMenu(MenuState.REPORT_EXPENSE))
    }
}
