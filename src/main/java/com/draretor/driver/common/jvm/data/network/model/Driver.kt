/*
 * Holds a serializable network record of a driver and maps it into the domain driver model,
 * turning its eligibility flags and timestamps into a single eligibility value.
 */
package com.draretor.driver.common.jvm.data.network.model

import com.draretor.driver.common.jvm.data.domain.model.config.Eligibility
import kotlinx.serialization.Serializable

@Serializable
data class Driver(
	val driverName: String,
	val acceptedDisclaimer: Boolean,
	val driverCurrentDealerName: String? = null,
	val driverId: Int,
	val hasCompletedDVIR: Boolean,
	val idriveAwareIdentifier: String? = null,
	val breakStart: Long? = null,
	val driverIsActive: Boolean,
	val hasPassword: Boolean? = null,
	val eligible: Boolean? = null,
	val shiftStart: Long? = null,
	val eligibleUntil: Long? = null,
	val restartTime: Long? = null,
	val ineligible: Boolean? = null,
	val driverIneligibleReasons: List<String>? = null
) {
	/**
	 * A non-null argument overrides the stored dealer name; if both are null, the !! throws. Null
	 * hasPassword and ineligible become false, and null reasons become an empty list.
	 */
	fun toDomainDriver(driverCurrentDealerName: String?) = com.draretor.driver.common.jvm.data.domain.model.config.Driver(
		driverId,
		driverName,
		driverCurrentDealerName ?: this.driverCurrentDealerName!!,
		breakStart,
		acceptedDisclaimer,
		driverIsActive,
		hasPassword == true,
		eligible?.let {
			// When eligible is true but eligibleUntil is null, the result is null; a null eligible
			// also yields null.
			if (eligible && eligibleUntil != null) Eligibility.Eligible(eligibleUntil)
			else if (!eligible && restartTime != null && eligibleUntil != null)
				// For example, eligible=false, restartTime=100 and eligibleUntil=200 give
				// Ineligible(100, 200).
				Eligibility.Ineligible(restartTime, eligibleUntil)
			else null
		},
		idriveAwareIdentifier,
		ineligible == true,
		driverIneligibleReasons ?: listOf()
	)
}
