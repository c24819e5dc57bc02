/*
 * Holds an eligibility flag with three optional Long values that default to null, so
 * kotlinx.serialization can decode payloads that leave them out.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class EligibilityResponse(
    val eligible: Boolean,
    val shiftStart: Long? = null,
    val eligibleUntil: Long? = null,
    val restartTime: Long? = null
)
