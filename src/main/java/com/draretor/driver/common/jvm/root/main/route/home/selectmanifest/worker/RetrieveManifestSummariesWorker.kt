/*
 * Fetches all manifest summaries through SelectManifestApi. It rewrites a summary's name with
 * formatManifestName, from its zone, scheduled time and original name, only when the zone is set.
 * The map keeps the list's order and size, so an empty response yields an empty list.
 */
package com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker

import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.SelectManifestApi
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.model.ManifestSummary
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.util.formatManifestName
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import kotlinx.coroutines.flow.Flow

class RetrieveManifestSummariesWorker(
    private val api: SelectManifestApi
) : SuccessFailureWorker<List<ManifestSummary>>() {

    override fun runSafely(): Flow<List<ManifestSummary>> = coFlowOf {
        api.getManifests()
            .map { summary ->
                if (summary.zone != null) {
                    summary.copy(name = formatManifestName(
                        zone = summary.zone!!,
                        cutoffTime = summary.scheduled_time,
                        manifestName = summary.name
                    ))
                } else {
                    // Summaries without a zone keep their original name.
                    summary
                }
            }
    }

    class Factory(private val api: SelectManifestApi) {

        fun create() = RetrieveManifestSummariesWorker(api)
    }
}
