package com.draretor.driver.common.jvm.util

import com.draretor.driver.common.jvm.data.domain.model.route.Manifest
import com.draretor.driver.common.jvm.data.domain.model.route.Stop

object RouteUtil {
  fun Manifest.getStopAfter(stop: Stop): Stop? {
    // An absent stop gives indexOf -1, so the first stop is returned; after the last stop, null.
    return stops.getOrNull(stops.indexOf(stop) + 1)
  }

  val Manifest.currentStop: Stop
    get() {
      // Throws NoSuchElementException when no stop has one of these statuses.
      return stops.first {
        when (it.status) {
          Stop.Status.Unarrived -> true
          is Stop.Status.Arrived -> true
          is Stop.Status.Completed -> true
          else -> false
        }
      }
    }

  val Manifest.currentOrders: List<Long>
    get() {
      return currentStop.deliveryIds + currentStop.pickupIds
    }

  val Manifest.nextStop: Stop?
    get() {
      return getStopAfter(currentStop)
    }

  val Manifest.currentStopIndex: Int
    get() {
      return stops.indexOf(currentStop)
    }
}
