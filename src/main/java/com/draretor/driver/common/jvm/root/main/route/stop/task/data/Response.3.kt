package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.Location
import kotlinx.serialization.Serializable

@Serializable
sealed class Response {
    /**
     * Set after construction and not in a data class constructor, so equals and hashCode of IdScan
     * ignore it.
     */
    var location: Location? = null

    abstract val isComplete: Boolean

    @Serializable
    data class IdScan(
        val status: VerificationStatus,
        val scan: com.draretor.driver.common.jvm.root.main.route.stop.task.idscan.IdScan? = null,
    ) : Response() {
        /**
         * IDSCAN_FAILURE leaves the response incomplete; either success status completes it.
         */
        override val isComplete: Boolean
            get() = status == VerificationStatus.IDSCAN_SUCCESS || status == VerificationStatus.MANUAL_SUCCESS

        enum class VerificationStatus {
            IDSCAN_SUCCESS,
            IDSCAN_FAILURE,
            MANUAL_SUCCESS,
        }
    }

    @Serializable
    class Cod(
        val cashAmount: String?,
        val checkAmount: String?,
        val chargeAmount: String?,
        val creditAmount: String?,
        val cashMemo: String?,
        val checkNum: String?,
        val chargeMemo: String?,
        val creditMemo: String?,
    ) : Response() {
        /**
         * Complete even when every amount and memo is null.
         */
        override val isComplete: Boolean
            get() = true
    }

    @Serializable
    data object Dvir : Response() {
        override val isComplete: Boolean
            get() = true
    }
}
