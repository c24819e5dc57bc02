package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

@Serializable
sealed class LocalizedString {
    @Serializable
    data class CollectedNameWithSignature(val name: String) : LocalizedString()

    @Serializable
    object CollectedSignatureNameRequired : LocalizedString()

    @Serializable
    object NoNameOrSignatureCollected : LocalizedString()

    @Serializable
    data class Taken(val num: Int) : LocalizedString()

    @Serializable
    data class Scanned(val known: Int, val taken: Int) : LocalizedString()
}
