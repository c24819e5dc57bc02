/*
 * Submits a list of route stops to the route API as one worker run whose flow emits Unit. A
 * factory holds the API, so callers supply only the manifest id, the stops and the force flag for
 * each submission. When the worker runs, the stops are serialized to JSON text first. A null
 * manifest id builds a new route, and any other id merges the stops into that manifest.
 */
package com.draretor.driver.common.jvm.root.main.menu.buildroute

import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.draretor.driver.common.jvm.workflow.defaultJson
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.encodeToString

class SubmitOreillyRouteWorker(
    private val api: BuildRouteApi,
    private val manifestId: Long?,
    private val stops: List<BuildRoute.Stop>,
    private val force: Boolean,
) : SuccessFailureWorker<Unit>() {
    class Factory(
        private val api: BuildRouteApi,
    ) {
        /**
         * Creates a new worker for each call. The shared API instance is reused.
         */
        fun create(manifestId: Long?, stops: List<BuildRoute.Stop>, force: Boolean): SubmitOreillyRouteWorker =
            SubmitOreillyRouteWorker(
                api = api,
                manifestId = manifestId,
                stops = stops,
                force = force,
            )
    }

    override fun runSafely(): Flow<Unit> = coFlowOf {
        // The lambda parameter shadows the stops field, so both API calls receive the JSON string
        // rather than the list.
        defaultJson.encodeToString(stops).let { stops ->
            when (manifestId) {
                // Both branches pass force through unchanged. Only the merge call also takes the
                // id.
                null -> api.buildRouteOReilly(stops = stops, force = force)
                else -> api.mergeRouteOReilly(stops = stops, manifestId = manifestId, force = force)
            }
        }
    }
}
