/*
 * Props for the task workflows: the task type, plus the earlier response or null when none exists.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.base

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response

data class TaskProps<T, out R>(val type: T, val response: R?) where T : ComputedTask.Type, R : Response
