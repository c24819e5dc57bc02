/*
 * Holds order detail values for display. Most are nullable strings, and duration is a
 * LocalizedString rather than plain text.
 */
package com.draretor.driver.common.jvm.ui

import com.draretor.driver.common.jvm.platform.LocalizedString

/**
 * The totalWarning flag is the only field that cannot be null; the counts are nullable Ints.
 */
data class OrderDetailsScreen(
    val confirmationNumber: String?,
    val invoice: String?,
    val po: String?,
    val total: String?,
    val totalWarning: Boolean,
    val boxCount: Int?,
    val itemQty: Int?,
    val orderedBy: String?,
    val hostItemId: String?,
    val priorityCode: String?,
    val loadType: String?,
    val duration: LocalizedString?,
    val requestedPickupTimes: String?,
    val requestedTimes: String?,
)
