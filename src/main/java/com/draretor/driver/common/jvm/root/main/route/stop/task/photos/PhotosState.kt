/*
 * Serializable state for a photos task: note text controllers keyed by string, plus at most one
 * photo interaction in progress, either viewing or taking.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.photos

import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Encoding this needs a contextual serializer for TextController registered with the format, or
 * serialization fails at runtime.
 */
@Serializable
data class PhotosState(
    val notes: MutableMap<String, @Contextual TextController>,
    val photoInteraction: PhotoInteraction?
) {
    @Serializable
    sealed class PhotoInteraction {
        @Serializable
        data class Viewing(val uri: String) : PhotoInteraction()

        @Serializable
        data class Taking(val timestamp: Long) : PhotoInteraction()
    }
}
