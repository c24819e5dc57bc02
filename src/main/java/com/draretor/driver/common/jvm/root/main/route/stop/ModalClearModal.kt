/*
 * Maps any Unit result to the ClearModal stop action, ignoring the result itself.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.squareup.workflow1.WorkflowAction

internal object ModalClearModal : (Unit) -> WorkflowAction<StopProps, StopState, StopOutput> {
    override fun invoke(result: Unit) = StopAction.ClearModal
}
