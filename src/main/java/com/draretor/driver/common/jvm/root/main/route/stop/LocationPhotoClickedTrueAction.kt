/*
 * Wraps a render context as a no-argument callback that sends LocationPhotoClicked with true,
 * mirroring LocationPhotoClickedFalseAction except for that flag.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.sendAction
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.backstack.BackStackScreen

internal class LocationPhotoClickedTrueAction(
    private val context: StatefulWorkflow<StopProps, StopState, StopOutput, ModalContainer<BackStackScreen<Any>>>.RenderContext
) : () -> Unit {
    override fun invoke() {
        context.sendAction(StopAction.LocationPhotoClicked(true))
    }
}
