package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

// Variants of a localized message: singleton objects and data classes
// that each carry a single string value.
@Serializable
sealed class LocalizedString {

    /**
     * Property names such as of and name are the serialized keys, so renaming one changes the
     * encoded form.
     */
    @Serializable
    data class CheckingAvailability(val of: String) : LocalizedString()

    /**
     * Objects encode with no fields; decoding returns the single instance.
     */
    @Serializable
    object UseAnyway : LocalizedString()

    @Serializable
    object SelectVehicleTitle : LocalizedString()

    @Serializable
    data class VehicleAlreadyInUse(val name: String) : LocalizedString()

    @Serializable
    data class SettingVehicle(val name: String) : LocalizedString()

    @Serializable
    object SelectAnotherVehicle : LocalizedString()

    @Serializable
    object SelectLocation : LocalizedString()

    @Serializable
    object PromptMoveStopAfterWhichStop : LocalizedString()
}
