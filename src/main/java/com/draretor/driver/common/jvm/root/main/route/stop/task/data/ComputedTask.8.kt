package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.domain.model.config.ReturnReason
import com.draretor.driver.common.jvm.data.domain.model.route.Item
import kotlinx.serialization.Serializable

@Serializable
class ComputedTask<T : ComputedTask.Type, R : Response> {

  @Serializable
  sealed class Type {
    @Serializable
    class Returns(
      val scannerModule: String,
      val stopBusinessId: Long,
      val manufacturers: List<String>,
      val locations: List<String>,
      val currentLocation: String,
      val returnReasons: List<ReturnReason>,
      val itemsAtStop: List<Item>,
      val allowGreaterQtyThanOriginal: Boolean,
      val allowReturnAll: Boolean,
      val restrictManualReturnsOrderBy: Boolean,
      val usesReturnsAutomation: Boolean,
      val poOnReturns: Boolean,
      val isNapa: Boolean,
    ) : Type()

    /**
     * Has no fields, so one shared instance serves every wait-time task.
     */
    @Serializable
    object WaitTime : Type()

    @Serializable
    sealed class Scan(
      val orderIds: List<Long>,
    ) : Type() {

      /**
       * Each Scan subtype decides its own required scan count.
       */
      abstract val numScansRequired: Long
    }
  }
}
