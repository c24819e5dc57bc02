package com.draretor.driver.common.jvm.platform

import kotlinx.serialization.Serializable

@Serializable
sealed class LocalizedString {

    @Serializable
    object Eligibility : LocalizedString()

    @Serializable
    object DeliveryLocation : LocalizedString()

    @Serializable
    object ReportDelay : LocalizedString()

    @Serializable
    object Report : LocalizedString()

    @Serializable
    object ViewRoute : LocalizedString()

    @Serializable
    object ViewRouteError : LocalizedString()

    @Serializable
    object RearrangeRoute : LocalizedString()

    @Serializable
    object ReportExpense : LocalizedString()

    @Serializable
    object SelectExpenseAccount : LocalizedString()

    @Serializable
    object StartBreak : LocalizedString()

    @Serializable
    object PaidOrUnpaid : LocalizedString()

    @Serializable
    object Unpaid : LocalizedString()

    @Serializable
    object Paid : LocalizedString()

    /**
     * The time is kept as given, with no parsing or format check.
     */
    @Serializable
    data class EligibileUntil(val time: String) : LocalizedString()

    @Serializable
    data class IneligibileUntil(val time: String) : LocalizedString()

}
