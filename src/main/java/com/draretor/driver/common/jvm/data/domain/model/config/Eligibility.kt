/*
 * Serializable eligibility state, either Eligible with an expiry or Ineligible with two
 * timestamps, each checked against a one-hour wall-clock window.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import java.util.concurrent.TimeUnit
import kotlinx.serialization.Serializable

@Serializable
sealed class Eligibility {
    @Serializable
    data class Eligible(val eligibleUntilMs: Long): Eligibility() {
        /**
         * Also true once already expired, since a negative difference is below one hour.
         */
        val isLessThanAnHourRemaining: Boolean
            get() = (eligibleUntilMs - System.currentTimeMillis()) < TimeUnit.HOURS.toMillis(1)
    }

    @Serializable
    data class Ineligible(
        val eligibleAtMs: Long,
        val eligibilityUntilMs: Long
    ): Eligibility() {
        /**
         * Counts from eligibilityUntilMs, not eligibleAtMs.
         */
        val isOverOneHourPast: Boolean
            get() = (System.currentTimeMillis() - eligibilityUntilMs) > TimeUnit.HOURS.toMillis(1)
    }
}
