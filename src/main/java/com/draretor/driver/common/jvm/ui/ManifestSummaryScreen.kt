/*
 * Carries a manifest summary. The stop and order counts are required; the other figures may be
 * null.
 */
package com.draretor.driver.common.jvm.ui

data class ManifestSummaryScreen(
    val name: String?,
    val numStops: Int,
    val numOrders: Int,
    val durationMs: Long?,
    val estMiles: Double?,
    val numItems: Int?,
)
