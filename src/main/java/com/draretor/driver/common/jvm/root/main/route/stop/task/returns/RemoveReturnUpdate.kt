/*
 * Removes one return from the task's response by emitting a new Response.Returns as workflow
 * output, leaving the state untouched. The new response keeps uploadedReturns, drops returnItem
 * from the returns by equality, and takes returnAll from the task type's allowReturnAll, not from
 * the previous response.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction

class RemoveReturnUpdate(
    private val props: TaskProps<ComputedTask.Type.Returns, Response.Returns>,
    private val returnItem: Response.Returns.Return,
) : (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) -> Unit {
    override fun invoke(updater: WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) {
        with(updater) {
            // props.response must be non-null here, since !! throws otherwise; if returnItem is
            // not among the returns, the emitted returns equal the old ones.
            setOutput(
                Response.Returns(
                    returns = props.response!!.returns
                        .minus(returnItem),
                    returnAll = props.type.allowReturnAll,
                    uploadedReturns = props.response!!.uploadedReturns
                )
            )
        }
    }
}
