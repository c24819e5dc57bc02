package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

@Serializable
sealed class LocalizedString {
    @Serializable
    data class Created(val num: Int): LocalizedString()
    /**
     * Objects hold no state, so only their type is encoded.
     */
    @Serializable
    object NoRecordingOrNameCollected : LocalizedString()
    @Serializable
    data class CollectedNameRecordingRequired(val name: String) : LocalizedString()
    @Serializable
    object CollectedRecordingNameRequired : LocalizedString()
    @Serializable
    data class CollectedNameWithRecording(val name: String) : LocalizedString()
    @Serializable
    object CollectedRecording : LocalizedString()

}
