package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

@Serializable
sealed class LocalizedString {
    @Serializable
    data class Minutes(val num: Long) : LocalizedString()
    @Serializable
    object ApproveOrders : LocalizedString()
    @Serializable
    object Retry: LocalizedString()
    @Serializable
    object UncheckedInvoicesWillBeRemoved : LocalizedString()
    @Serializable
    data class Eta(val eta: String) : LocalizedString()
    @Serializable
    data class PickupName(val name: String) : LocalizedString()
}
