/*
 * Holds the app settings as one immutable, serializable value covering sync interval in
 * milliseconds, spoken messages, scanning behavior, navigation, uploaded-picture deletion and doze
 * prevention.
 */
package com.draretor.driver.common.jvm.data.domain.model

import com.draretor.driver.common.jvm.platform.NavApp
import kotlinx.serialization.Serializable

@Serializable
data class Preferences(
    val syncIntervalMs: Long,
    val speakMessages: Boolean,
    val rereadMessages: Boolean,
    val scannerModule: String,
    val autoOpenCamScanner: Boolean,
    val warnOfUnknownScans: Boolean,
    val navigateByAddress: Boolean,
    val navApp: NavApp,
    val immediatelyDeleteUploadedPics: Boolean,
    val preventDoze: Boolean,
)
