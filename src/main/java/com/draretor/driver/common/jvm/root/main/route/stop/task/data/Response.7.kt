package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.platform.LocalizedString
import kotlinx.serialization.Serializable

@Serializable
internal sealed class Response {

    @Serializable
    class Returns : Response() {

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

            /**
             * returnReasonDescription is never null, so the list always holds at least one item
             * and reduce cannot fail on an empty list. For example, "Damaged" with comments "box
             * torn" gives "Damaged, box torn", and with null comments just "Damaged".
             */
            val returnReason: String
                get() = listOfNotNull(returnReasonDescription, returnComments)
                    .reduce { r1, r2 -> "$r1, $r2" }

            abstract val returnSummary: LocalizedString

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

                override val summary: LocalizedString.ReturnItemSummary
                    get() = LocalizedString.ReturnItemSummary("$partNumber x $returnQuantity", boxCount)

                /**
                 * Adds the reason to summary. For example, part "AB12" and quantity 3 give "AB12 x
                 * 3, Damaged, box torn". boxCount passes through unchanged, even when null.
                 */
                override val returnSummary: LocalizedString.ReturnItemSummary
                    get() = LocalizedString.ReturnItemSummary(
                        "$partNumber x $returnQuantity, $returnReason",
                        boxCount
                    )
            }

        }

    }

}
