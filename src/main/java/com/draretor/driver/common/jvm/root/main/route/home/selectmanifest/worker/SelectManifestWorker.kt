/*
 * Asks SelectManifestApi to select the manifest with the given id and emits the call's Unit
 * result. Factory binds the api, so callers give only the id.
 */
package com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker

import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.SelectManifestApi
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

class SelectManifestWorker(
    private val api: SelectManifestApi,
    private val manifestId: Int
) : SuccessFailureWorker<@JvmSuppressWildcards Unit>() {

    override fun runSafely(): Flow<Unit> = coFlowOf {
        api.selectManifest(manifestId)
    }

    /**
     * The same id counts as the same work, so the running request is kept, while a different id
     * replaces it.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is SelectManifestWorker && manifestId == otherWorker.manifestId
    }

    class Factory(private val api: SelectManifestApi) {

        fun create(manifestId: Int) = SelectManifestWorker(api, manifestId)
    }
}
