/*
 * Performs a logout call on the route API as a success/failure worker; the nested factory holds
 * the API so callers pass only the eligibility flag.
 */
package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

class LogoutWorker(
  private val api: RouteApi,
  val dueToEligibility: Boolean
) : SuccessFailureWorker<Unit>() {

  /**
   * Wraps the suspending logout call in a flow through coFlowOf, forwarding the eligibility flag
   * to the API.
   */
  override fun runSafely(): Flow<Unit> =
    coFlowOf { api.logout(dueToEligibility) }

  /**
   * Equality of work rests on dueToEligibility alone; the api instance is not compared.
   */
  override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean =
    otherWorker is LogoutWorker
      && otherWorker.dueToEligibility == dueToEligibility

  //--------------------------------------------------------------------------------------

  class Factory(private val api: RouteApi) {
    fun create(dueToEligibility: Boolean): LogoutWorker =
      LogoutWorker(api, dueToEligibility)
  }
}
