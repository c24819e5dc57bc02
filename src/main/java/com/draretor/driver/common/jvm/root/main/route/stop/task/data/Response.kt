/*
 * Models a driver's answers to stop tasks as a serializable sealed hierarchy, with one subclass
 * for each kind of answer. Each subclass reports through isComplete whether its answer is
 * finished. The base class answers true by default, and subclasses with stricter rules override
 * it. The base class also holds mutable state shared by every answer: location, and a transient
 * unsaved-data flag. Returns and CollectEmail keep transient uploaded lists next to their
 * serialized ones. Cod adds helpers that test, mirror and sum its string payment amounts.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.common.jvm.data.domain.model.route.RecipientData
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.util.setCentsScale
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.math.BigDecimal

@Serializable
sealed class Response {

    /**
     * Declared outside every constructor, so it is left out of each subclass's data-class equals,
     * hashCode and copy; it starts as null until assigned.
     *
     * Set after construction and not in a data class constructor, so equals and hashCode of IdScan
     * ignore it.
     */
    open var location: Location? = null

    /**
     * Transient, so it is never written out, and a decoded response gets it back as false; like
     * location, it is outside every constructor, so copy drops it.
     */
    @Transient
    open var hasUnsavedData: Boolean = false

    /**
     * TextPrompt, Select, ViewText, Photos and Scanning do not override this, so they count as
     * complete as soon as they exist.
     */
    open val isComplete: Boolean get() = true

    @Serializable
    data class TextPrompt(
        val response: String
    ) : Response()

    @Serializable
    data class Select(
        val selections: List<Selection>
    ) : Response() {

        @Serializable
        data class Selection(
            val name: String,
            val wasPrompted: Boolean,
            val comment: String?,
        )
    }

    @Serializable
    object ViewText : Response()

    /**
     * requireNotes is transient, so a decoded Cod has its default of false and falls back to the
     * check-number-only rule in isComplete.
     */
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
         * When notes are required, each entered amount needs its own memo, and checkNum serves as
         * the memo for checks. For example, cashAmount "10" with no cashMemo is incomplete when
         * requireNotes is true but complete otherwise.
         */
        override val isComplete: Boolean get() {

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
            // empty also has null for requireNotes, so nulling it here makes the result match
            // whatever flag this instance carries.
            return copy(requireNotes = null) == empty
        }

        /**
         * True only when exactly one of the four amounts is non-null; memos are ignored, and an
         * empty Cod gives false.
         */
        val isOnePaymentType: Boolean get() {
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

        /**
         * Replaces the single entered amount with total and keeps every memo; for example,
         * cashAmount "5" with total "12.50" gives cashAmount "12.50". It throws when zero amounts
         * or more than one amount is set, so callers should check isOnePaymentType first.
         */
        fun mirrorPaymentType(
            total: String
        ): Cod {

            return when {
                isAllCash() -> copy(cashAmount = total)
                isAllCheck() -> copy(checkAmount = total)
                isAllCharge() -> copy(chargeAmount = total)
                isAllCredit() -> copy(creditAmount = total)

                else -> throw IllegalArgumentException()
            }
        }

        /**
         * A null or non-numeric amount counts as zero, so "10", "abc" and "2.5" add up to 12.5
         * before setCentsScale is applied.
         */
        val cashReceived: BigDecimal get() {

            return (cashAmount?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                .add(checkAmount?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                .add(chargeAmount?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                .add(creditAmount?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                .setCentsScale()
        }

        companion object {

            /**
             * All nine fields are null here, including requireNotes, which differs from the
             * constructor default of false.
             */
            val empty = Cod(null, null, null, null, null, null, null, null, null)
        }
    }

    @Serializable
    data class IdScan(
        val status: VerificationStatus,
        val scan: com.draretor.driver.common.jvm.root.main.route.stop.task.idscan.IdScan? = null,
    ) : Response() {
        /**
         * IDSCAN_FAILURE leaves the response incomplete, so only the two success statuses finish
         * it.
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
    data object Dvir : Response() {
        override val isComplete: Boolean
            get() = true
    }

    @Serializable
    data class CollectName(
        val signerId: Long?,
        val name: String?,
        val orderIdsToSign: List<Long>,
        val signatureUri: String?,
        val signatureRequired: Boolean
    ) : Response() {
        override val isComplete: Boolean get() {
            // The name needs at least one non-whitespace character, so " " is incomplete; a
            // signature URI is needed only when signatureRequired is set.
            return !name.isNullOrBlank() && (!signatureRequired || signatureUri != null)
        }
    }

    @Serializable
    data class CollectEmail(
        val recipients: List<RecipientData>?,
        // Local only; not part of the serialized form.
        @Transient
        val uploadedRecipients: List<RecipientData>? = null,
    ) : Response() {

        /**
         * Computed once at construction from recipients alone, so uploadedRecipients never affects
         * it; copy recomputes it because it builds a new instance.
         */
        val hasChanges: Boolean = !recipients.isNullOrEmpty()
    }

    @Serializable
    data class Photos(
        val photos: List<Photo>,
        val useOriginalPhotoSize: Boolean,
    ) : Response() {
        @Serializable
        data class Photo(
            val name: String,
            val uri: String,
            val notes: String?,
        )
    }

    @Serializable
    data class Returns(
        val returns: List<Return>,
        val returnAll: Boolean,
        // Kept locally only; not part of the serialized form.
        @Transient
        val uploadedReturns: List<Return>? = null,
    ) : Response() {
        /**
         * The response stays complete after upload even though returns may be empty, because the
         * uploaded list still counts.
         */
        override val isComplete: Boolean get() = returns.isNotEmpty() || !(uploadedReturns.isNullOrEmpty())
        /**
         * Pending returns come first, followed by the ones already uploaded.
         */
        val allReturns: List<Return> get() = returns + (uploadedReturns ?: listOf())
        /**
         * Only the serialized list is pending, because uploaded returns are kept locally.
         */
        val returnsToUpload: Boolean get() = returns.isNotEmpty()

        /**
         * Manual adds manufacturer, description and a location string; Existing adds id, orderId
         * and a box count.
         */
        @Serializable
        sealed class Return {

            abstract val partNumber: String?
            abstract val returnQuantity: Long
            abstract val returnReasonId: Long

            abstract val returnReasonDescription: String
            abstract val returnComments: String?
            abstract val authorized: Boolean?
            abstract val po: String?

            abstract val summary: LocalizedString

            // The description is never null, so the list always has at least one element and
            // reduce cannot fail. For example, "Damaged" with comments "box torn" gives "Damaged,
            // box torn", and with null comments gives just "Damaged".
            val returnReason: String
                get() = listOfNotNull(returnReasonDescription, returnComments)
                    .reduce { r1, r2 -> "$r1, $r2" }

            abstract val returnSummary: LocalizedString

            @Serializable
            data class Manual(
                    override val partNumber: String?,
                    override val returnQuantity: Long,
                    override val returnReasonId: Long,
                    override val returnReasonDescription: String,
                    override val returnComments: String?,

                    val manufacturer: String?,
                    val description: String?,
                    val location: String,

                    override val authorized: Boolean? = null,
                    override val po: String?,
            ) : Return() {
                /**
                 * The manufacturer prefix appears only when it is set; for example, "Acme", "P100"
                 * and 2 render as "Acme - P100 x 2".
                 */
                override val summary: LocalizedString.Raw
                    get() = LocalizedString.Raw("${manufacturer?.let { "$it - " } ?: ""}$partNumber x $returnQuantity")

                /**
                 * Same as summary with the reason appended, e.g. "P100 x 2, Damaged, box torn".
                 */
                override val returnSummary: LocalizedString.Raw
                    get() = LocalizedString.Raw("${manufacturer?.let { "$it - " } ?: ""}$partNumber x $returnQuantity, $returnReason")
            }

            @Serializable
            data class Existing(
                override val partNumber: String?,
                override val returnQuantity: Long,
                override val returnReasonId: Long,
                override val returnReasonDescription: String,
                override val returnComments: String?,
                val id: Long,
                val orderId: Long,
                val boxCount: Int?,
                override val authorized: Boolean? = null,
                override val po: String?
            ) : Return() {

                /**
                 * Carries boxCount alongside the text and has no manufacturer prefix, unlike
                 * Manual.
                 */
                override val summary: LocalizedString.ReturnItemSummary
                    get() = LocalizedString.ReturnItemSummary("$partNumber x $returnQuantity", boxCount)

                override val returnSummary: LocalizedString.ReturnItemSummary
                    get() = LocalizedString.ReturnItemSummary(
                        "$partNumber x $returnQuantity, $returnReason",
                        boxCount
                    )
            }
        }
    }

    @Serializable
    data class Scanning(
        val scans: List<Scan>,
        val unknownScans: List<UnknownScan>,
    ) : Response() {
        @Serializable
        data class Scan(
            val id: Long,
            val scanTime: Long,
            val tapped: Boolean,
            val quantity: Long?,
        )

        @Serializable
        data class UnknownScan(
            val scanTime: Long,
            val barcode: String,
        )
    }

    /**
     * durationMs holds time already accumulated, and startedAtMs is non-null while a timer is
     * running.
     */
    @Serializable
    data class WaitTime(
        val durationMs: Long,
        val startedAtMs: Long?,
    ) : Response() {

        val isTicking: Boolean
            get() = startedAtMs != null

        val msPassed: Long?
            get() = startedAtMs?.let { System.currentTimeMillis() - it }

        /**
         * Adds the wall-clock time since start, so the value grows on every read while ticking;
         * for example, 60000 accumulated plus 5000 since start gives 65000.
         */
        val totalMs: Long
            get() = (durationMs + (msPassed ?: 0L))

        /**
         * A running timer blocks completion until it is stopped.
         */
        override val isComplete: Boolean
            get() = !isTicking
    }

    @Serializable
    data class VoicePod(
        val audioUri: String?,
        val recordingLengthMs: Long?,
        val signerName: String?,
        val isNameRequired: Boolean
    ) : Response() {
        override val isComplete: Boolean get() {
            // Audio is always required; the name is checked only for null, so an empty name
            // satisfies isNameRequired.
            return audioUri != null && (signerName != null || !isNameRequired)
        }
    }
}
