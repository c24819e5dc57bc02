package com.draretor.driver.common.jvm.root.main.route.stop.task.base

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.StatefulWorkflow

/**
 * Props carry the task type and an optional earlier response, and the output is that same
 * Response type R, or null when the task has no response any more.
 */
abstract class StatefulTaskWorkflow<T, R, S, SCREEN> : StatefulWorkflow<TaskProps<T, R>, S, R?, SCREEN>() where T : ComputedTask.Type, R : Response
