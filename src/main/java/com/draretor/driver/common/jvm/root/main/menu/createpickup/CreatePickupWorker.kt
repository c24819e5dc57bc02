/*
 * Sends one create-pickup request, built from the entered return items and route ids, as a
 * Workflow worker. Callers get an instance from the nested Factory, which supplies the RouteApi.
 * runSafely turns the stored values into one CreatePickupBody, and doesSameWorkAs decides whether
 * a new instance replaces a running one.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.root.main.RouteApi
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

/**
 * All values are fixed at construction, and each entry in items becomes one request line.
 */
class CreatePickupWorker(
  private val items: List<CreatePickupState.EnteredReturn>,
  private val customerId: Long,
  private val manifestId: Long,
  private val lastStopId: Long,
  private val lastStopBusinessId: Long,
  private val api: RouteApi
): SuccessFailureWorker<Unit>(){

  override fun runSafely(): Flow<Unit> = coFlowOf {
    api.createPickup(RouteApi.CreatePickupBody(
      sourceBusinessId = customerId,
      manifestId = manifestId,
      items = items.map {
        // Every line repeats the same last-stop ids. The manufacturer is sent as lineCode and
        // locationId as orderedById. An empty items list sends a body with no lines.
        RouteApi.CreatePickupBody.CreatePickupItem(
          lastStopBusinessId = lastStopBusinessId,
          lastStopId = lastStopId,
          partNumber = it.partNumber,
          description = it.description,
          quantity = it.quantity,
          lineCode = it.manufacturer,
          orderedById = it.locationId,
          returnReasonId = it.returnReasonId,
          returnComments = it.returnComments
        )
      }
    ))
  }

  /**
   * Workflow keeps the running worker instead of restarting it when this is true. customerId and
   * lastStopBusinessId are not compared, so workers that differ only there count as the same work.
   * Items must be equal as ordered lists.
   */
  override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
    return otherWorker is CreatePickupWorker && otherWorker.manifestId == manifestId && otherWorker.lastStopId == lastStopId && otherWorker.items == items
  }

  /**
   * Holds the RouteApi so callers pass only the per-request values.
   */
  class Factory(private val api: RouteApi){
    fun create(
      items: List<CreatePickupState.EnteredReturn>,
      customerId: Long,
      manifestId: Long,
      lastStopId: Long,
      lastStopBusinessId: Long
    ): CreatePickupWorker {
      return CreatePickupWorker(items, customerId, manifestId, lastStopId, lastStopBusinessId, api)
    }
  }
}
