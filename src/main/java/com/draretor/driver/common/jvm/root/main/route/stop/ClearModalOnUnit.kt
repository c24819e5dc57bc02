/*
 * Maps any Unit output to the ClearModal stop action; as an object, one instance serves every
 * render.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.squareup.workflow1.WorkflowAction

internal object ClearModalOnUnit : (Unit) -> WorkflowAction<StopProps, StopState, StopOutput> {
    override fun invoke(it: Unit): WorkflowAction<StopProps, StopState, StopOutput> =
        StopAction.ClearModal
}
