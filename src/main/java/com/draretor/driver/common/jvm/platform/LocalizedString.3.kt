package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

/**
 * Subclasses serialize with their qualified class name as type discriminator, so renaming or
 * moving one breaks already encoded values.
 */
@Serializable
sealed class LocalizedString {
    @Serializable
    object Close : LocalizedString()

    @Serializable
    data class Selecting(val name: String) : LocalizedString()

    @Serializable
    data class LoadingManifestDetails(val name: String) : LocalizedString()

    @Serializable
    object BuildRoute : LocalizedString()

    @Serializable
    object AddOrders : LocalizedString()

    @Serializable
    object CreatePickup : LocalizedString()

    @Serializable
    object ClearRoute : LocalizedString()

    @Serializable
    object AddOrdersToCurrentRoute : LocalizedString()

    @Serializable
    data class SearchingFor(val invoice: String) : LocalizedString()

}
