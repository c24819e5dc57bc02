/*
 * Deserializable list of IdScanLog entries.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.idscan

import kotlinx.serialization.Serializable

@Serializable
data class IdScanResponse(val data: List<IdScanLog>) {
    /**
     * Returns the final entry and throws when data is empty.
     */
    val mostRecentScanLog: IdScanLog get() = data.last()
}
