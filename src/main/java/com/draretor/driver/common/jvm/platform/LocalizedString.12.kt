package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

@Serializable
sealed class LocalizedString {

    @Serializable
    object EnterPassword : LocalizedString()

    @Serializable
    object SettingPassword : LocalizedString()

    @Serializable
    object CheckingPassword : LocalizedString()

    @Serializable
    data class CustomerNotes(val notes: String?) : LocalizedString()

    @Serializable
    data class PickupNotes(val notes: String?) : LocalizedString()

    /**
     * Title nests another LocalizedString, allowing recursive wrapping.
     */
    @Serializable
    data class PickupsTask(val title: LocalizedString) : LocalizedString()
}
