/*
 * Puts the returns state into confirming a return-all by setting isConfirmingReturnAll, leaves the
 * other fields as they are and emits no output. The action carries no data, so one shared object
 * serves every use.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction

internal object WarnOfReturnAllAction :
    WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>() {

    override fun Updater.apply() {
        state = state.copy(
            isConfirmingReturnAll = true
        )
    }

}
