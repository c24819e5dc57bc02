package com.draretor.driver.common.jvm.root.main.route.stop.takephoto

import kotlinx.serialization.Serializable

/**
 * Sealed, so every step is either GetUri or Taking; both encode with kotlinx.serialization.
 */
@Serializable
sealed class TakePhotoStep {
    @Serializable
    data class GetUri(val timestamp: Long) : TakePhotoStep()

    @Serializable
    data class Taking(val uri: String) : TakePhotoStep()
}
