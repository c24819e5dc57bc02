package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

@Serializable
sealed class LocalizedString {
    @Serializable
    object SyncRoute : LocalizedString()

    @Serializable
    object SkipThisStop : LocalizedString()

    @Serializable
    object Settings : LocalizedString()

    @Serializable
    object ViewMessages : LocalizedString()

    @Serializable
    object ViewActions : LocalizedString()

    @Serializable
    object UnassignRoute : LocalizedString()

    @Serializable
    object ViewEligibility : LocalizedString()

    @Serializable
    object ViewPickupLocation : LocalizedString()

    @Serializable
    object ViewDeliveryLocation : LocalizedString()

    @Serializable
    object Dvir : LocalizedString()

    @Serializable
    object SelectNextStop : LocalizedString()

    @Serializable
    object Datatrac : LocalizedString()

    @Serializable
    object CreateOrder : LocalizedString()

    @Serializable
    object CreatingOrder : LocalizedString()

    @Serializable
    object AddingItem : LocalizedString()

    @Serializable
    object UpdatingItem : LocalizedString()

    /**
     * The property name forOrder is the serialized key, so renaming it changes the stored form.
     */
    @Serializable
    data class EditInvoice(val forOrder: String) : LocalizedString()

    @Serializable
    object NewInvoice : LocalizedString()

    @Serializable
    object EditingInvoice : LocalizedString()

    @Serializable
    object Creating : LocalizedString()

    @Serializable
    object ChoosePassword : LocalizedString()
}
