/*
 * Runs a customer search against RouteApi for one query as a worker and emits the returned
 * suggestions; the Factory holds the API so callers pass only the query.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.root.main.RouteApi
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker

class SearchCustomersWorker(
    private val query: String,
    private val api: RouteApi,
) : SuccessFailureWorker<List<RouteApi.SearchCustomersResponse.SearchedCustomer>>() {
    override fun runSafely() = coFlowOf { api.searchCustomers(query).suggestions }
    /**
     * The same query counts as the same work, so the runtime keeps a search that is already
     * running instead of starting another.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>) =
        otherWorker is SearchCustomersWorker && otherWorker.query == query

    class Factory(
        private val api: RouteApi,
    ) {
        fun create(query: String) = SearchCustomersWorker(query, api)
    }
}
