package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

@Serializable
sealed class LocalizedString {

    @Serializable
    data class IneligibleSoon(val at: String): LocalizedString()

    @Serializable
    data class DriverIneligible(val reasons: List<String>): LocalizedString()

    @Serializable
    object StartRoute: LocalizedString()

    @Serializable
    object Finish: LocalizedString()

    @Serializable
    object SelectManifest: LocalizedString()

    @Serializable
    object Select: LocalizedString()

    @Serializable
    data class SelectName(val name: String): LocalizedString()

    @Serializable
    object Confirm: LocalizedString()

}
