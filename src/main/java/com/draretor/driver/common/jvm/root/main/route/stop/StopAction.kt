package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskCategory

// A null response removes the stored response for the task and category.
private fun StopState.updateResponses(
    taskId: Long,
    category: TaskCategory,
    response: Response?
): StopState = copy(
    responses = if (response != null)
        responses + ((taskId to category) to response)
    else
        responses - (taskId to category)
)
