/*
 * Zero-argument callback that sends MenuAction.OpenMenu with MenuState.CREATE_PICKUP to the
 * captured render context's action sink when invoked.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.squareup.workflow1.StatelessWorkflow

internal class CreatePickupOpenMenu(private val context: StatelessWorkflow<MenuProps, MenuOutput, MenuScreen>.RenderContext) : () -> Unit {
    override fun invoke() {
        context.actionSink.send(MenuAction.OpenMenu(MenuState.CREATE_PICKUP))
    }
}
