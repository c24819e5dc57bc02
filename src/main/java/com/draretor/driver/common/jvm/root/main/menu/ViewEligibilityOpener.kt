/*
 * Keeps a render context and, whenever invoked, sends OpenMenu(VIEW_ELIGIBILITY) through its
 * action sink for the workflow runtime to apply.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.StatelessWorkflow

/**
 * Opens the VIEW_ELIGIBILITY menu state.
 */
internal class ViewEligibilityOpener(
    private val context: StatelessWorkflow<MenuProps, MenuOutput, MenuScreen>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(MenuAction.OpenMenu(MenuState.VIEW_ELIGIBILITY))
    }
}
