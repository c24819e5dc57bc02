package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

/**
 * Subtypes serialize by class name, so renaming or moving one breaks decoding.
 */
@Serializable
sealed class LocalizedString {
    @Serializable
    data class DeliveryAt(val name: String) : LocalizedString()

    @Serializable
    data class PickupAndDeliveryAt(val name: String) : LocalizedString()

    @Serializable
    data class StopAt(val name: String) : LocalizedString()
}
