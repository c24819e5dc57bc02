/*
 * Fetches one manifest's details by id through SelectManifestApi. When a zone is present, it
 * replaces the name with one that formatManifestName builds from the zone, scheduled time and
 * original name. Factory holds the api, so callers pass only the id.
 */
package com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker

import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.SelectManifestApi
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.model.ManifestDetails
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.util.formatManifestName
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

class RetrieveManifestDetailsWorker(
    private val api: SelectManifestApi,
    private val manifestId: Int
) : SuccessFailureWorker<ManifestDetails>() {

    override fun runSafely(): Flow<ManifestDetails> = coFlowOf {
        val result = api.getManifest(manifestId)
        // A null zone leaves the details, name included, exactly as the api returned them.
        if (result.zone != null) {
            result.copy(name = formatManifestName(
                zone = result.zone!!,
                cutoffTime = result.scheduled_time,
                manifestName = result.name
            ))
        } else {
            result
        }
    }

    /**
     * Matching on manifestId lets a re-render with the same id keep the running fetch rather than
     * start a new one.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is RetrieveManifestDetailsWorker && manifestId == otherWorker.manifestId
    }

    class Factory(private val api: SelectManifestApi) {

        fun create(manifestId: Int) = RetrieveManifestDetailsWorker(api, manifestId)
    }
}
