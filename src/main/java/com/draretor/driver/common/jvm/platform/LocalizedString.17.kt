package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

@Serializable
sealed class LocalizedString {

    @Serializable
    data class WarningMismatchedCustomer(
        val invoice: String,
        val customer: String,
    ) : LocalizedString()

    @Serializable
    data class CollectedNameSignatureRequired(
        val name: String,
    ) : LocalizedString()

    @Serializable
    data class CollectedName(
        val name: String,
    ) : LocalizedString()

}
