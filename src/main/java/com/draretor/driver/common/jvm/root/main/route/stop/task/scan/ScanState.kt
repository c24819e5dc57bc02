/*
 * Holds serializable scan-screen state: a text input controller, a camera-scanning flag, and at
 * most one modal chosen from four variants.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.scan

import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class ScanState(
    @Contextual
    val input: TextController,
    val isCamScanning: Boolean,
    val modal: Modal?
) {
    /**
     * Sealed, so an exhaustive when over Modal must handle all four cases; a null modal shows
     * none.
     */
    @Serializable
    sealed class Modal {
        @Serializable
        object WarningOfUnexpectedScans : Modal()
        @Serializable
        data class WarningOfUnknownScan(val scan: String) : Modal()
        @Serializable
        data class ConfirmingTap(val itemId: Long, val isScanned: Boolean) : Modal()
        @Serializable
        data class TakingPhoto(val timestampMs: Long, val wasCamScannerOpen: Boolean) : Modal()
    }
}
