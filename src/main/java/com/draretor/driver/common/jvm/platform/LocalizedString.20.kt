package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

/**
 * Sealed and serializable, so kotlinx.serialization tags each subclass by its qualified name;
 * renaming or moving one changes the encoded form.
 */
@Serializable
sealed class LocalizedString {
    @Serializable
    data class Emails(val num: Int) : LocalizedString()

    @Serializable
    object Email : LocalizedString()

    @Serializable
    object AddEmail : LocalizedString()

    @Serializable
    object EmailsOptedIn : LocalizedString()

    @Serializable
    object RemoveEmailQuestion : LocalizedString()

    @Serializable
    object UnsavedDataQuestion : LocalizedString()

    @Serializable
    object UnsavedChanges : LocalizedString()

    @Serializable
    object UnsavedReturns : LocalizedString()

    @Serializable
    object Scan : LocalizedString()

    @Serializable
    object ScanAlert : LocalizedString()

    /**
     * The scanned value is serialized together with the type.
     */
    @Serializable
    data class ScanNotFound(val scan: String) : LocalizedString()

    @Serializable
    object ConfirmUncheck : LocalizedString()

    @Serializable
    object ConfirmCheck : LocalizedString()

    @Serializable
    object Continue : LocalizedString()
}
