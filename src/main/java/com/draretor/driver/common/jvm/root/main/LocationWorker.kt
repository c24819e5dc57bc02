/*
 * Defines an abstract workflow worker that emits Location values, plus a factory interface that
 * builds one from a GPS interval and a delay flag.
 */
package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.data.Location
import com.squareup.workflow1.Worker

abstract class LocationWorker(val gpsIntervalMs: Long, val useDelay: Boolean) : Worker<Location> {
  /**
   * Only gpsIntervalMs is compared, so a new worker differing just in useDelay counts as the same
   * work and the running one is kept.
   */
  override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean =
    otherWorker is LocationWorker
      && otherWorker.gpsIntervalMs == gpsIntervalMs

  //--------------------------------------------------------------------------------------

  interface Factory {
    fun create(gpsIntervalMs: Long, useDelay: Boolean): LocationWorker
  }
}
