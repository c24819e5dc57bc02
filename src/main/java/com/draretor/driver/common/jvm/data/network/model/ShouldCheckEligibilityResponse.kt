/*
 * Holds one Boolean, decoded with kotlinx.serialization, telling callers whether to check
 * eligibility.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ShouldCheckEligibilityResponse(
    val checkEligibility: Boolean
)
