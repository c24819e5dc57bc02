/*
 * Asks SelectDealerApi to set the given dealer and runs that request as a worker that yields a
 * SetDealerResponse. The Factory holds the api, so callers only need to pass the dealer id.
 */
package com.draretor.driver.common.jvm.root.selectdealer

import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

class SetDealerWorker(
    private val api: SelectDealerApi,
    val dealerId: Long,
) : SuccessFailureWorker<SetDealerResponse>() {

    class Factory(
        private val api: SelectDealerApi,
    ) {
        fun create(dealerId: Long): SetDealerWorker =
            SetDealerWorker(api, dealerId)
    }

    override fun runSafely(): Flow<SetDealerResponse> = coFlowOf {
        api.setDealer(dealerId)
    }

    /**
     * Workers with the same dealer id count as the same work, so a later render with that id keeps
     * the running request instead of starting another.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean =
        (otherWorker is SetDealerWorker) && (dealerId == otherWorker.dealerId)
}
