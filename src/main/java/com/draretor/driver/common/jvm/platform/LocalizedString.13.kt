package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

/**
 * Sealed and serializable, so kotlinx encodes each subclass polymorphically with a type
 * discriminator.
 */
@Serializable
sealed class LocalizedString {

    @Serializable
    object MakeOrderCod : LocalizedString()

    @Serializable
    object Edit : LocalizedString()

    @Serializable
    object Quantity : LocalizedString()

    @Serializable
    object Response : LocalizedString()

    @Serializable
    object Na : LocalizedString()

    @Serializable
    object IdScanReceived : LocalizedString()

    @Serializable
    object TapToReturn : LocalizedString()
    /**
     * The title is itself a LocalizedString, so values can nest recursively.
     */
    @Serializable
    data class UnsplitTask(val title: LocalizedString) : LocalizedString()
    @Serializable
    data class DeliveriesTask(val title: LocalizedString) : LocalizedString()

}
