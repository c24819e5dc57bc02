/*
 * Inputs for rendering one inline task: the computed task, typed by its task and response types,
 * and whether it is enabled.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.inline

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response

data class InlineTaskProps<out T : ComputedTask.Type, R : Response>(
    val task: ComputedTask<T, R>,
    val isEnabled: Boolean,
)
