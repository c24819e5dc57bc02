/*
 * Orders stops by the index of each stop id in the supplied id list.
 */
package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.data.domain.model.route.Stop

internal class StopOrderComparator(
  private val orderedStopIds: List<Long>
) : Comparator<Stop> {
  override fun compare(s1: Stop, s2: Stop): Int {
    // indexOf scans the list on every comparison; an unlisted id gives -1 and sorts ahead of
    // listed ids.
    val order1 = orderedStopIds.indexOf(s1.id)
    val order2 = orderedStopIds.indexOf(s2.id)
    return order1.compareTo(order2)
  }
}
