package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Every subclass is encoded with a type discriminator that defaults to its fully qualified name,
 * so renaming or moving one breaks decoding of previously stored values.
 */
@Serializable
sealed class LocalizedString {

    @Serializable
    object Other : LocalizedString()

    @Serializable
    object NeedPin : LocalizedString()

    @Serializable
    object NeedSiteName : LocalizedString()

    @Serializable
    object NeedHelpWithFeature : LocalizedString()

    @Serializable
    object AppCrashing : LocalizedString()

    @Serializable
    object StuckOnRoute : LocalizedString()

    @Serializable
    object ContactSupport : LocalizedString()

    @Serializable
    object SupportFormSubmitted : LocalizedString()

    @Serializable
    object WhichFeature : LocalizedString()

    @Serializable
    object ReasonDescription : LocalizedString()

    @Serializable
    object Send : LocalizedString()

    @Serializable
    object HelpQuestion : LocalizedString()

    @Serializable
    object BetaSurvey : LocalizedString()

    @Serializable
    object TakeSurvey : LocalizedString()

    @Serializable
    object DeliveriesBeforePickups : LocalizedString()

    @Serializable
    object Alert : LocalizedString()

    @Serializable
    object Preferences : LocalizedString()

    /**
     * Throwable does not override equals, so two Error values are equal only when they wrap the
     * same exception instance.
     */
    @Serializable
    object ErrorTitle : LocalizedString()

    // The throwable is serialized through a contextual serializer registered at runtime.
    @Serializable
    data class Error(@Contextual val e: Throwable) : LocalizedString()
}
