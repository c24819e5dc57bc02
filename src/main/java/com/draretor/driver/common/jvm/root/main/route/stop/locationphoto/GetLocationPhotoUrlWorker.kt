/*
 * Looks up a location photo URL for one customer and pickup flag as a workflow Worker; the nested
 * Factory holds the StopApi, so callers pass only those two values.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.locationphoto

import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

class GetLocationPhotoUrlWorker(
   private val api: StopApi,
   private val customerId: Long,
   private val isPickup: Boolean,
): SuccessFailureWorker<String>() {

   override fun runSafely(): Flow<String> {
      // The result of the suspending StopApi call becomes this worker's output Flow.
      return coFlowOf { api.getLocationPhotoUrl(customerId, isPickup) }
   }

   override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
      // Workflow keeps an already running worker when this returns true, so a new render with the
      // same customerId and isPickup does not fetch again; the api is not compared.
      return otherWorker is GetLocationPhotoUrlWorker &&
              otherWorker.customerId == this.customerId &&
              otherWorker.isPickup == this.isPickup
   }


   class Factory(private val api: StopApi) {
      fun create(customerId: Long, isPickup: Boolean): GetLocationPhotoUrlWorker =
         GetLocationPhotoUrlWorker(api, customerId, isPickup)
   }
}
