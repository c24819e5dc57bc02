package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

// Localized UI texts; subtypes with a value carry the text to insert.
@Serializable
sealed class LocalizedString {

    /**
     * Each subtype's serial name defaults to its fully qualified class name, so renaming or moving
     * one changes the encoded type tag and breaks decoding of values already stored.
     */
    @Serializable
    data class DeliverName(val name: String) : LocalizedString()
    @Serializable
    data class EstDriveTime(val time: String) : LocalizedString()
    /**
     * Objects encode as only the type tag and decode to the same single instance.
     */
    @Serializable
    object StopTasks : LocalizedString()
    @Serializable
    object CompleteStopBeforeDepartureWarning : LocalizedString()
    @Serializable
    object HoldToCompleteStop : LocalizedString()
    @Serializable
    object CompleteTasks : LocalizedString()
    @Serializable
    object CheckingForPhoto : LocalizedString()
    @Serializable
    object Replace : LocalizedString()
    @Serializable
    object NoPickupLocationPhotoExists : LocalizedString()
    @Serializable
    object NoDeliveryLocationPhotoExists : LocalizedString()
    @Serializable
    object CouldntRetrieveAPickupLocationPhoto : LocalizedString()
    @Serializable
    object CouldntRetrieveADeliveryLocationPhoto : LocalizedString()
    @Serializable
    object TakePhoto : LocalizedString()
    @Serializable
    object PickupLocation : LocalizedString()

}
