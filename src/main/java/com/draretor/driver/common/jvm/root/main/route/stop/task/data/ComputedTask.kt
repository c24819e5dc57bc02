package com.draretor.driver.common.jvm.root.main.route.stop.task.data

// Keeps the tasks whose type is T and whose response is either R or still missing.
inline fun <reified T : ComputedTask.Type, reified R : Response> List<ComputedTask<*, *>>.filterIsType(): List<ComputedTask<T, R>> =
    ArrayList<ComputedTask<T, R>>().run {
        // A null response passes the R? check, so unanswered tasks stay. The unchecked cast relies
        // on both fields being tested first.
        this@filterIsType.forEach { task ->
            @Suppress("unchecked_cast")
            if (task.type is T && task.response is R?) add(task as ComputedTask<T, R>)
        }
        this
    }

// Maps (task id, category) to the given response, skipping unanswered tasks.
fun List<ComputedTask<*, *>>.toResponses(): Map<Pair<Long, TaskCategory>, Response> = filter { task ->
    task.response != null
}.associate { task ->
    task.taskId to task.category to task.response!!
}
