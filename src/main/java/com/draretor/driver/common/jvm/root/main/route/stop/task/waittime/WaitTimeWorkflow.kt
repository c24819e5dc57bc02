/*
 * Renders a wait-time task as a stopwatch screen with no state of its own, reading everything from
 * the props' Response.WaitTime; start and stop emit an updated response as output.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.waittime

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.StatelessTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.Worker
import com.squareup.workflow1.action
import com.squareup.workflow1.runningWorker

object WaitTimeWorkflow : StatelessTaskWorkflow<ComputedTask.Type.WaitTime, Response.WaitTime, WaitTimeScreen>() {
    override fun render(
        props: TaskProps<ComputedTask.Type.WaitTime, Response.WaitTime>,
        state: Unit,
        context: RenderContext
    ): WaitTimeScreen {
        if(props.response?.isTicking == true) {
            // For example, totalMs 2300 waits 1000 - 300 = 700 ms; keying on totalMs starts a
            // fresh timer whenever the total changes.
            val millis = 1000L
            // Re-render at the next whole second while the timer is running
            context.runningWorker(
                Worker.timer(millis - props.response!!.totalMs % millis),
                props.response!!.totalMs.toString()
            ) { action { }}
        }
        val durationMs = props.response?.totalMs ?: 0L
        // Without a prior response, starts from zero duration; otherwise keeps the accumulated
        // duration and only resets the start time.
        val onStartClicked = context.eventHandler {
            setOutput(props.response?.copy(startedAtMs = System.currentTimeMillis()) ?: Response.WaitTime(
                0L, System.currentTimeMillis()
            ))
        }
        // Folds msPassed into durationMs and passes null for the second field, ending the run.
        val onStopClicked = context.eventHandler {
            setOutput((props.response!! as Response.WaitTime)
                .copy(durationMs = props.response!!.durationMs + props.response!!.msPassed!!, null))
        }
        // Exactly one handler is non-null, chosen by the ticking state.
        return WaitTimeScreen(
            durationMs,
            if(props.response?.isTicking != true) onStartClicked else null,
            if(props.response?.isTicking == true) onStopClicked else null
        )
    }

}
