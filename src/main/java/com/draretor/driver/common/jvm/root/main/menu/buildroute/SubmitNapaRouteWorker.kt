/*
 * Sends the order- and invoice-list route request as a success/failure worker. The Factory holds
 * the shared API, so callers pass only the data for each request.
 */
package com.draretor.driver.common.jvm.root.main.menu.buildroute

import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker

internal class SubmitNapaRouteWorker(
  private val api: BuildRouteApi,
  private val manifestId: Long?,
  private val invoices: List<String>,
  private val orderIds: List<Long>,
  private val force: Boolean
): SuccessFailureWorker<Unit>() {
  override fun runSafely() = coFlowOf {
    // A null manifestId builds a new ad-hoc route. Any non-null id merges the same orders and
    // invoices into that manifest, passing the same force flag.
    if (manifestId == null) {
      // ad-hoc route
      api.buildRouteNapa(
        orderIds = orderIds,
        invoices = invoices,
        force = force
      )
    } else {
      // adding into existing manifest
      api.mergeRouteNapa(
        manifestId = manifestId,
        orderIds = orderIds,
        invoices = invoices,
        force = force
      )
    }
  }

  class Factory(private val api: BuildRouteApi) {
    fun create(
      manifestId: Long?,
      invoices: List<String>,
      orderIds: List<Long>,
      force: Boolean
    ) = SubmitNapaRouteWorker(
      api = api,
      manifestId = manifestId,
      invoices = invoices,
      orderIds = orderIds,
      force = force
    )
  }
}
