package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

@Serializable
sealed class LocalizedString {

    @Serializable
    object NoVehiclesReturned: LocalizedString()

    @Serializable
    object SelectVehicle: LocalizedString()

    @Serializable
    object CouldntRetrieveVehicles: LocalizedString()

    @Serializable
    object RetrievingVehicles: LocalizedString()

    @Serializable
    object SelectSigner: LocalizedString()

    @Serializable
    object TooHigh: LocalizedString()

    @Serializable
    object Boxes: LocalizedString()

    @Serializable
    object ReturnAlert: LocalizedString()
    @Serializable
    object ReturnAllWarning : LocalizedString()
    @Serializable
    object AuthorizingReturns: LocalizedString()

    /**
     * Entries nest further LocalizedString values, each encoded with its own subclass name; either
     * list may be null.
     */
    @Serializable
    data class ReturnAuthorizedMessage(
        val rejected: List<LocalizedString>?,
        val authorized: List<LocalizedString>?
    ) :
        LocalizedString()

}
