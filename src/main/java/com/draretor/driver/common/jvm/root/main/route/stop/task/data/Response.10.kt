package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.Location
import kotlinx.serialization.Serializable

@Serializable
sealed class Response {
    @Serializable
    data class VoicePod(
        val audioUri: String?,
        val recordingLengthMs: Long?,
        val signerName: String?,
        val isNameRequired: Boolean
    ) : Response() {
        override fun isComplete(): Boolean {
            // Complete needs audio; a signer name is checked only when isNameRequired, and
            // recordingLengthMs is never checked.
            return audioUri != null && (signerName != null || !isNameRequired)
        }
    }

    private var location: Location? = null
}
