/*
 * Specializes the task workflow base with Unit state, so subclasses keep no state of their own and
 * nothing is snapshotted.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.base

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.Snapshot

abstract class StatelessTaskWorkflow<T, R, SCREEN> : StatefulTaskWorkflow<T, R, Unit, SCREEN>() where T : ComputedTask.Type, R : Response {

    override fun initialState(props: TaskProps<T, R>, snapshot: Snapshot?) = Unit

    /**
     * Null snapshot, since initialState ignores any snapshot anyway.
     */
    override fun snapshotState(state: Unit): Snapshot? = null
}
