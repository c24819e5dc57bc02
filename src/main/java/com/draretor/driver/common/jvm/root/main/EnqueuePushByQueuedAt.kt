package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.data.domain.model.Queued

/** Orders queued items by the time they were queued. */
internal object EnqueuePushByQueuedAt : Comparator<Queued<*>> {
  /**
   * Equal queuedAtMs values compare as 0, so stable sorts keep insertion order.
   */
  override fun compare(q1: Queued<*>, q2: Queued<*>): Int =
    compareValues(q1.queuedAtMs, q2.queuedAtMs)
}
