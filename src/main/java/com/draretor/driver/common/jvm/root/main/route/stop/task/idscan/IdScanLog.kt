/*
 * Wraps a single IdScan, serialized under the key Data.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.idscan

import kotlinx.serialization.Serializable

@Serializable data class IdScanLog(
  val Data: IdScan,
)
