package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

// Message types that carry a single string value.
@Serializable
sealed class LocalizedString {
    @Serializable
    data class InvalidScan(val scan: String) : LocalizedString()

    @Serializable
    data class ItemNotFound(val item: String) : LocalizedString()

    @Serializable
    data class ItemFullyScanned(val item: String) : LocalizedString()
}
