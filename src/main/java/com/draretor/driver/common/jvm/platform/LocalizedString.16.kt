package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

// Serializable localized texts: return item summaries and the fixed localized messages.
@Serializable
sealed class LocalizedString {

    @Serializable
    data class ReturnItemSummary(val summary: String, val boxCount: Int?) : LocalizedString()
    /**
     * Entries may be any LocalizedString subclass, each serialized with its sealed-class type tag.
     */
    @Serializable
    data class UnscannedReturnSummary(val returns: List<LocalizedString>): LocalizedString()

    /**
     * Fixed messages carry no fields, so only their type tag is serialized.
     */
    @Serializable
    object ReturnItems : LocalizedString()

    @Serializable
    object SplitPackages : LocalizedString()

    @Serializable
    object Authorize : LocalizedString()

    @Serializable
    object Proceed : LocalizedString()

    @Serializable
    object GoBack : LocalizedString()

    @Serializable
    object NoItemsFound : LocalizedString()
}
