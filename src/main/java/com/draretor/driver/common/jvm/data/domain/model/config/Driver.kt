/*
 * Holds one driver's account and eligibility state as an immutable record that
 * kotlinx.serialization can encode and decode; the break start time and eligibility may be null.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Driver(
    val id: Int,
    val name: String,
    val currentDealerName: String,
    val breakStartedAtMs: Long?,
    val acceptedDisclaimer: Boolean,
    val isActive: Boolean,
    val hasPassword: Boolean,
    val eligibility: Eligibility?,
    val iDriveAwareIdenfitier: String?,
    val ineligible: Boolean,
    val driverIneligibleReasons: List<String>
)
