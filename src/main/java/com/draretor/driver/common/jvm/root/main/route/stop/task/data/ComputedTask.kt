package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.domain.model.config.CodOption
import com.draretor.driver.common.jvm.data.domain.model.config.ReturnReason
import com.draretor.driver.common.jvm.data.domain.model.route.Item
import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.data.domain.model.route.Package
import com.draretor.driver.common.jvm.data.domain.model.route.RecipientData
import com.draretor.driver.common.jvm.data.domain.model.route.Signer
import com.draretor.driver.common.jvm.platform.LocalizedString
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import java.math.BigDecimal

/**
 * T and R tie each task's kind to its answer type; a null or incomplete response blocks copying to
 * matching tasks.
 *
 * T and R vary per task, so kotlinx needs serializers for both supplied when encoding or decoding
 * a ComputedTask.
 *
 * T and R tie each task's settings type to its response type.
 *
 * T is covariant, so a task typed as Scan.Packages can be passed where any Type is expected.
 *
 * T and R are covariant, so a task with a narrower type or response can be used where a general
 * ComputedTask is expected; response stays null until there is one.
 */
@Serializable
data class ComputedTask<out T : ComputedTask.Type, out R : Response>(
    val taskId: Long,
    val place: Int,
    val title: LocalizedString,
    val category: TaskCategory,
    /**
     * Type of the task.
     */
    val type: T,
    // Absent until the task has been answered
    val response: R?,
    val required: Boolean,
    val matchingTasks: List<TaskCategory>,
) {
    // A completed response can be copied to matching tasks, except a COD response with several payment types.
    val canBeAppliedToOthers: Boolean
        get() = matchingTasks.isNotEmpty() &&
            response?.isComplete == true &&
            (response !is Response.Cod || response.isOnePaymentType)

    /**
     * Sealed, so serialization and when-expressions cover exactly the subclasses declared here.
     *
     * A task types.
     */
    @Serializable
    sealed class Type {
        @Serializable
        data class TextPrompt(
            val hint: LocalizedString,
            val numbersOnly: Boolean,
        ) : Type()

        /**
         * orderTotal is contextual, so the format's serializers module must register a BigDecimal
         * serializer, or serializing this type fails.
         */
        @Serializable
        data class Cod(

            val isOrderCod: Boolean,

            @Contextual
            val orderTotal: BigDecimal,

            val options: List<CodOption>,

            val requireNotes: Boolean,

            val terms: Map<String, String>,

            ) : Type()

        @Serializable
        data class Select(
            /**
             * 表示可选项.
             */
            val options: List<Option>,
            val preselected: List<String>,
            val shouldRecordWhenEmpty: Boolean,
        ) : Type() {

            @Serializable
            data class Option(
                val name: String,
                val prompt: Prompt?,
            ) {
                @Serializable
                data class Prompt(
                    val hint: LocalizedString,
                    val default: String,
                    /**
                     * Whether the inputted content should be numbers only
                     */
                    val numbersOnly: Boolean,
                )
            }
        }

        @Serializable
        object ViewText : Type()

        @Serializable
        data class IdScan(val allowManualVerification: Boolean) : Type()

        @Serializable
        data class Dvir(
            val clientId: Long,
            val siteUrl: String,
            val driverPin: String,
        ) : Type()

        /**
         * useDisclaimerModal is declared in the body, so equals and copy ignore it; a null
         * disclaimer never uses the modal.
         */
        @Serializable
        data class CollectName(
            val orders: List<Order>,
            val signers: List<Signer>,
            val signatureEnabled: Boolean,
            val signatureRequired: Boolean,
            val signatureDisclaimer: String?,
        ): Type() {
            // Disclaimers of 280 characters or more are shown in a modal
            val useDisclaimerModal = signatureDisclaimer != null && signatureDisclaimer.length >= 280
        }

        @Serializable
        data class Photos (
            val useOriginalPhotoSize: Boolean,
        ) : Type()

        // Return settings and the items available for return at a stop.
        @Serializable
        data class Returns(
            val scannerModule: String,
            val stopBusinessId: Long,
            val manufacturers: List<String>,
            val locations: List<String>,
            val currentLocation: String,
            val returnReasons: List<ReturnReason>,
            val itemsAtStop: List<Item>,
            val allowGreaterQtyThanOriginal: Boolean,
            val allowReturnAll: Boolean,
            val restrictManualReturnsOrderBy: Boolean,
            val usesReturnsAutomation: Boolean,
            val poOnReturns: Boolean,
            val isNapa: Boolean,
        ): Type()

        /**
         * Has no fields, so one shared instance serves every wait-time task.
         */
        @Serializable
        object WaitTime : Type()

        /**
         * Subclasses pass orderIds to this constructor, so they are fixed when the task is built.
         *
         * Each subclass passes its order ids up from its own list, so packages that share an order
         * give repeated ids.
         */
        @Serializable
        sealed class Scan(val orderIds: List<Long>) : Type() {
            /**
             * Each Scan subtype decides its own required scan count.
             */
            abstract val numScansRequired: Long

            // Order ids are taken from the scanned packages
            @Serializable
            data class Packages(
                val packages: List<Package>,
                val promptToSplitUnscanned: Boolean,
            ) : Scan(packages.map { it.orderId }) {

                // One scan per package, so three packages of the same order need 3 scans.
                override val numScansRequired get() = packages.size.toLong()
            }

            // Order ids are taken from the scanned orders
            @Serializable
            data class Orders(
                val orders: List<Order>,
                val promptToRemoveUnscanned: Boolean,
            ) : Scan(orders.map { it.id }) {

                // One scan per order, however many packages it holds.
                override val numScansRequired get() = orders.size.toLong()
            }

            // Order ids are taken from the scanned items, one per item.
            @Serializable
            data class Items(
                val items: List<Item>,
                val displayPrice: Boolean,
                val scanQty: Boolean,
                val confirmTaps: Boolean,
                val takePhotoAfterScan: Boolean,
                val allowSelectAll: Boolean,
                val isNapa: Boolean,
                val promptToReturnUnscanned: Boolean,
            ) : Scan(items.map { it.orderId }) {
                /**
                 * An empty item list gives zero.
                 */
                // With quantity scanning every unit counts, otherwise each item counts once.
                override val numScansRequired: Long
                    get() = items.fold(0L) { acc, it -> if (scanQty) acc + it.quantity else acc + 1 }
            }
        }

        @Serializable
        data class VoicePod(
            val isNameRequired: Boolean,
        ) : Type()

        @Serializable
        data class CollectEmail(
            val existingRecipients: List<RecipientData>,
            val client: String,
        ) : Type()
    }
}

// Keeps the tasks whose type is T and whose response is either R or still missing.
inline fun <reified T : ComputedTask.Type, reified R : Response> List<ComputedTask<*, *>>.filterIsType(): List<ComputedTask<T, R>> =
    ArrayList<ComputedTask<T, R>>().run {
        // A null response passes the R? check, so unanswered tasks stay. The unchecked cast relies
        // on both fields being tested first.
        this@filterIsType.forEach { task ->
            @Suppress("unchecked_cast")
            if (task.type is T && task.response is R?) add(task as ComputedTask<T, R>)
        }
        this
    }

// Maps (task id, category) to the given response, skipping unanswered tasks.
fun List<ComputedTask<*, *>>.toResponses(): Map<Pair<Long, TaskCategory>, Response> = filter { task ->
    task.response != null
}.associate { task ->
    task.taskId to task.category to task.response!!
}
