/*
 * Two serializable singleton states, Idle and Polling, forming a closed set.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.idscan

import kotlinx.serialization.Serializable

@Serializable
sealed class IdScanState {
    @Serializable
    object Idle : IdScanState()

    @Serializable
    object Polling : IdScanState()
}
