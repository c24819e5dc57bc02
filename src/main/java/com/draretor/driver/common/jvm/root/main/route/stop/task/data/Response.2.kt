package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.util.setCentsScale
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.math.BigDecimal

@Serializable
sealed class Response {

    @Serializable
    object ViewText : Response()

    @Serializable
    data class Cod(
        val cashAmount: String?,
        val checkAmount: String?,
        val chargeAmount: String?,
        val creditAmount: String?,
        val cashMemo: String?,
        val checkNum: String?,
        val chargeMemo: String?,
        val creditMemo: String?,
        @Transient
        val requireNotes: Boolean? = false,
    ) : Response() {

        /**
         * With requireNotes false after deserialization, only a check needs extra data: a check
         * amount requires a check number.
         */
        override fun isComplete(): Boolean {

            // When notes are required, every amount given must carry its paired note, the check's
            // being checkNum. Amounts left null need nothing.
            return if (requireNotes == true) {

                (checkAmount == null || checkNum != null) &&
                        (cashAmount == null || cashMemo != null) &&
                        (chargeAmount == null || chargeMemo != null) &&
                        (creditAmount == null || creditMemo != null)

            } else {

                checkAmount == null || checkNum != null
            }
        }

        // Compares the amounts and memos only, ignoring requireNotes.
        fun isEmpty(): Boolean {
            // This works because empty is also built with requireNotes null.
            return copy(requireNotes = null) == empty
        }

        /**
         * False when no amount is set, and false when two or more are.
         */
        fun isOnePaymentType(): Boolean {
            return isAllCash() || isAllCheck() || isAllCharge() || isAllCredit()
        }

        private fun isAllCash(): Boolean {

            return cashAmount != null &&
                    checkAmount == null &&
                    chargeAmount == null &&
                    creditAmount == null
        }

        private fun isAllCheck(): Boolean {

            return cashAmount == null &&
                    checkAmount != null &&
                    chargeAmount == null &&
                    creditAmount == null
        }

        private fun isAllCharge(): Boolean {

            return cashAmount == null &&
                    checkAmount == null &&
                    chargeAmount != null &&
                    creditAmount == null
        }

        private fun isAllCredit(): Boolean {

            return cashAmount == null &&
                    checkAmount == null &&
                    chargeAmount == null &&
                    creditAmount != null
        }

        fun mirrorPaymentType(
            total: String
        ): Cod {

            return when {
                // Throws IllegalArgumentException unless exactly one amount is set, so check
                // isOnePaymentType first.
                isAllCash() -> copy(cashAmount = total)
                isAllCheck() -> copy(checkAmount = total)
                isAllCharge() -> copy(chargeAmount = total)
                isAllCredit() -> copy(creditAmount = total)

                else -> throw IllegalArgumentException()
            }
        }

        fun getCashReceived(): BigDecimal {

            // Null or unparseable amounts count as zero; "12.5" cash plus "7" check sums to 19.5
            // before setCentsScale.
            return (cashAmount?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                .add(checkAmount?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                .add(chargeAmount?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                .add(creditAmount?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                .setCentsScale()
        }

        companion object {

            val empty = Cod(null, null, null, null, null, null, null, null, null)
        }
    }

}
