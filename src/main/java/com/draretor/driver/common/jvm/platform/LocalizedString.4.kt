package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

/**
 * Sealed and serializable, so kotlinx.serialization encodes each case polymorphically, by default
 * with its fully qualified class name as the type discriminator. Renaming or moving an object
 * changes that name, and values encoded earlier stop decoding.
 */
@Serializable
sealed class LocalizedString {

    @Serializable
    object AddingOrdersToRoute : LocalizedString()

    @Serializable
    object BuildingRoute : LocalizedString()

    @Serializable
    object Ok : LocalizedString()

    @Serializable
    object Yes : LocalizedString()

    @Serializable
    object No : LocalizedString()

    @Serializable
    object UnscannedItemsTitle : LocalizedString()

    @Serializable
    object UnscannedItemsBody : LocalizedString()

    @Serializable
    object Warning : LocalizedString()

    @Serializable
    object ConfirmGoBack : LocalizedString()

    @Serializable
    object CreatePickupConfirmGoBack : LocalizedString()

    @Serializable
    object DepartingFor : LocalizedString()

    @Serializable
    object DrivingTo : LocalizedString()

    @Serializable
    object NavigatingTo : LocalizedString()

    @Serializable
    object RouteUpdated : LocalizedString()

    @Serializable
    object PullingRoute : LocalizedString()

    @Serializable
    object LoggingOut : LocalizedString()

    @Serializable
    object Uploading : LocalizedString()

    @Serializable
    object UploadingBeforeLogout : LocalizedString()

    @Serializable
    object AutoLoggedOut : LocalizedString()

    @Serializable
    object AutoLoggedOutIneligible : LocalizedString()

    @Serializable
    object OnBreakWarning : LocalizedString()

    @Serializable
    object OnBreak : LocalizedString()

    @Serializable
    object RemoveOrders : LocalizedString()

    @Serializable
    object Remove : LocalizedString()

    @Serializable
    object NoStopsAvailable : LocalizedString()

    @Serializable
    object PromptWhichStopNext : LocalizedString()

    @Serializable
    object SkipStop : LocalizedString()

    @Serializable
    object RemoveStop : LocalizedString()

    @Serializable
    object MoveStop : LocalizedString()

}
