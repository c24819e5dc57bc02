package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.domain.model.config.ReturnReason
import com.draretor.driver.common.jvm.data.domain.model.route.Item
import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.data.domain.model.route.Signer
import kotlinx.serialization.Serializable

/**
 * T and R tie each task's settings type to its response type.
 */
@Serializable
data class ComputedTask<T: ComputedTask.Type,R: Response> (
    val taskId: Long,
    val place: Int,
    val title: LocalizedString,
    val category: TaskCategory,
    val type: T,
    val response: R,
    val required: Boolean,
    val matchingTasks: List<TaskCategory>,
) {
    @Serializable
    sealed class Type {

        @Serializable
        data class Photos (
            val useOriginalPhotoSize: Boolean,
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
        /**
         * Plain class, so two instances are equal only if they are the same object, not when their
         * fields match.
         */
        @Serializable
        class Returns (
            private val scannerModule: String,
            private val stopBusinessId: Long,
            private val manufacturers: List<String>,
            private val locations: List<String>,
            private val currentLocation: String,
            private val returnReasons: List<ReturnReason>,
            private val itemsAtStop: List<Item>,
            private val allowGreaterQtyThanOriginal: Boolean,
            private val allowReturnAll: Boolean,
            private val restrictManualReturnsOrderBy: Boolean,
            private val usesReturnsAutomation: Boolean,
            private val poOnReturns: Boolean,
            private val isNapa: Boolean,
        ): Type()
    }
}
