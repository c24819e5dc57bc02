package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.Location
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
sealed class Response {
    var location: Location? = null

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
         * Complete once any return exists, pending or already uploaded; both empty or uploaded
         * null means incomplete.
         */
        override val isComplete: Boolean get() = returns.isNotEmpty() || !(uploadedReturns.isNullOrEmpty())
        /**
         * Pending returns come first, then uploaded ones; a null uploaded list adds nothing.
         */
        val allReturns: List<Return> get() = returns + (uploadedReturns ?: listOf())
        /**
         * True only while pending returns remain.
         */
        val returnsToUpload: Boolean get() = returns.isNotEmpty()

        @Serializable
        sealed class Return
    }
}
