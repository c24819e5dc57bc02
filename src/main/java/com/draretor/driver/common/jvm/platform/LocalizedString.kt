package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

// Serializable localized messages: singleton subtypes for privacy, agreement,
// login, eligibility and lookup messages, plus the Ineligible subtype that
// carries an until value.
@Serializable
sealed class LocalizedString {
    /**
     * By default kotlinx.serialization tags each subtype with its qualified class name, so
     * renaming or moving one changes the serialized form.
     */
    @Serializable
    object PrivacyDisclaimerTitle: LocalizedString()

    @Serializable
    object PrivacyDisclaimer: LocalizedString()

    @Serializable
    object Agree: LocalizedString()

    @Serializable
    object Disagree: LocalizedString()

    @Serializable
    object LoggingIn: LocalizedString()

    @Serializable
    object AppSwipedWarning: LocalizedString()

    @Serializable
    object Accept: LocalizedString()

    @Serializable
    object Decline: LocalizedString()

    @Serializable
    object AcceptingDisclaimer: LocalizedString()

    @Serializable
    object CheckingForRoute: LocalizedString()

    @Serializable
    object Cancel: LocalizedString()

    @Serializable
    object LoginAnyway: LocalizedString()

    @Serializable
    object PinAlreadyInUse: LocalizedString()

    @Serializable
    object CheckingEligibility: LocalizedString()

    @Serializable
    object EligibilityWarning: LocalizedString()

    /**
     * The until text is carried as given and never parsed here; two Ineligible values with equal
     * until compare equal.
     */
    @Serializable
    data class Ineligible(val until: String): LocalizedString()

    @Serializable
    object LookingUpSite: LocalizedString()

    @Serializable
    object LookingUpDriver: LocalizedString()

    @Serializable
    object LookingUpVehicle: LocalizedString()
}
