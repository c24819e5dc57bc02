/*
 * Runs a barcode lookup against the stop API as a workflow worker and emits the response's
 * DetailResponse, which can be null. The Factory holds the API, so callers supply only a barcode.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

class SearchNapaItemsWorker(
    private val barcode: String,
    private val api: StopApi
) : SuccessFailureWorker<StopApi.NapaItem?>() {

    override fun runSafely(): Flow<StopApi.NapaItem?> = coFlowOf {
        api.searchNapaItems(barcode).DetailResponse
    }

    class Factory(
        private val api: StopApi
    ) {
        fun create(barcode: String): SearchNapaItemsWorker =
            SearchNapaItemsWorker(barcode, api)
    }

    /**
     * Because two workers with the same barcode count as the same work, the runtime keeps a
     * running search across renders, and a different barcode starts a new one.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean =
        otherWorker is SearchNapaItemsWorker && otherWorker.barcode == barcode

}
