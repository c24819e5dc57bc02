package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.data.domain.model.Queued

/** Orders queued items by the time they were queued. */
internal object EnqueueLocationPushByQueuedAt2 : Comparator<Queued<*>> {
  /**
   * Ties on queuedAtMs return 0; a stable sort leaves such items in place.
   */
  override fun compare(q1: Queued<*>, q2: Queued<*>): Int =
    compareValues(q1.queuedAtMs, q2.queuedAtMs)
}
