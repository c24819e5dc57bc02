package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

// Serializable variants (SettingLocation, StartAt, EndAt, PickupAt), each holding a single name.
@Serializable
sealed class LocalizedString {

    /**
     * Encoded as LocalizedString, each variant is tagged with its class name, so renaming or
     * moving one changes the output.
     */
    @Serializable
    data class SettingLocation(val name: String) : LocalizedString()

    @Serializable
    data class StartAt(val name: String) : LocalizedString()

    @Serializable
    data class EndAt(val name: String) : LocalizedString()

    @Serializable
    data class PickupAt(val name: String) : LocalizedString()
}
