/*
 * Finds a manifest's current stop, the first whose status is Unarrived, Arrived or Completed, and
 * derives the next stop, its index and its order ids from it.
 */
package com.draretor.driver.common.jvm.util

import com.draretor.driver.common.jvm.data.domain.model.route.Manifest
import com.draretor.driver.common.jvm.data.domain.model.route.Stop

object RouteUtil {
  fun getStopAfter(manifest: Manifest, stop: Stop): Stop? {
    // A stop missing from the list gives index -1, so the first stop returns; the last stop gives
    // null.
    return manifest.stops.getOrNull(manifest.stops.indexOf(stop) + 1)
  }

  fun getCurrentStop(manifest: Manifest): Stop {
    // Throws when no stop matches.
    return manifest.stops.first {
      when (it.status) {
        Stop.Status.Unarrived -> true
        is Stop.Status.Arrived -> true
        is Stop.Status.Completed -> true
        else -> false
      }
    }
  }

  fun getCurrentOrders(manifest: Manifest): List<Long> {
    // Delivery ids come before pickup ids.
    return getCurrentStop(manifest).deliveryIds + getCurrentStop(manifest).pickupIds
  }

  fun getNextStop(manifest: Manifest): Stop? {
    return getStopAfter(manifest, getCurrentStop(manifest))
  }

  fun getCurrentStopIndex(manifest: Manifest): Int {
    return manifest.stops.indexOf(getCurrentStop(manifest))
  }
}
