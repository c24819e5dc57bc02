package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

@Serializable
sealed class LocalizedString {
    @Serializable
    data class MismatchedVehicle(val current: String, val route: String) : LocalizedString()

    @Serializable
    object UseRouteVehicle : LocalizedString()

    @Serializable
    object UseSelectedVehicle : LocalizedString()

    @Serializable
    object DoB : LocalizedString()

    @Serializable
    object WaitingForScan : LocalizedString()

    @Serializable
    object WaitingForVerification : LocalizedString()

    @Serializable
    object UnableToScanOrVerify : LocalizedString()

    @Serializable
    object ManuallyVerified : LocalizedString()

    /**
     * Either name may be null, but birthDate is required.
     */
    @Serializable
    data class VerificationComplete(val firstName: String?, val lastName: String?, val birthDate: String) :
        LocalizedString()
}
