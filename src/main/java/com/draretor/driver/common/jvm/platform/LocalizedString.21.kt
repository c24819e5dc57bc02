package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

// Localized message variants: unscanned items, mismatched quantities, unknown scans
// and the confirmation prompt.
@Serializable
sealed class LocalizedString {

    @Serializable
    data class UnscannedItems(val itemsString: String) : LocalizedString()

    @Serializable
    data class MismatchedQuantities(val itemsString: String) : LocalizedString()

    @Serializable
    data class UnknownScans(val scansString: String) : LocalizedString()

    /**
     * Carries no payload.
     */
    @Serializable
    object PleaseConfirm : LocalizedString()

}
