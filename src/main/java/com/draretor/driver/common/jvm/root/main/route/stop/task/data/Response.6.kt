package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.common.jvm.platform.LocalizedString
import kotlinx.serialization.Serializable

@Serializable
sealed class Response {
    /**
     * Declared outside every constructor, so it is left out of each subclass's data-class equals,
     * hashCode and copy; it starts as null until assigned.
     */
    var location: Location? = null

    @Serializable
    data class Returns(
            val returns: List<Return>,
            val returnAll: Boolean,
            val uploadedReturns: List<Return>,
    ) : Response() {
        @Serializable
        sealed class Return {
            abstract val partNumber: String?
            abstract val returnQuantity: Long
            abstract val returnReasonId: Long
            abstract val returnReasonDescription: String
            abstract val returnComments: String?

            // Reason description, followed by the comments when there are any
            val returnReason: String
                get() {
                    // A non-null but empty comment still adds the separator, giving "Damaged: ".
                    return "${returnReasonDescription}${returnComments?.let { ": $it" } ?: ""}"
                }

            abstract val authorized: Boolean?
            abstract val po: String?

            abstract val summary: LocalizedString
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
                 * A null manufacturer drops its prefix; a null partNumber is printed as "null",
                 * e.g. "Acme - P100 x 2" or "null x 2".
                 */
                override val summary: LocalizedString.Raw
                    get() = LocalizedString.Raw("${manufacturer?.let { "$it - " } ?: ""}$partNumber x $returnQuantity")

                /**
                 * Same as summary with the reason appended, e.g. "P100 x 2, Damaged: box torn".
                 */
                override val returnSummary: LocalizedString.Raw
                    get() = LocalizedString.Raw("${manufacturer?.let { "$it - " } ?: ""}$partNumber x $returnQuantity, $returnReason")
            }

        }
    }
}
