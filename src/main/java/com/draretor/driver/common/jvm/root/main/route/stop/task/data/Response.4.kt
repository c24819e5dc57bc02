package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.common.jvm.data.domain.model.route.RecipientData
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
sealed class Response {

    var location: Location? = null

    @Serializable
    data class CollectName(
        val signerId: Long?,
        val name: String?,
        val orderIdsToSign: List<Long>,
        val signatureUri: String?,
        val signatureRequired: Boolean
    ) : Response() {
        override fun isComplete(): Boolean {
            // Complete needs a non-blank name. The signature URI is checked only when
            // signatureRequired is true, and any non-null URI counts.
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
         * Set once at construction from recipients alone. Null or empty means no changes, and
         * uploadedRecipients is ignored.
         */
        val hasChanges: Boolean = !recipients.isNullOrEmpty()
    }

}
