package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.Location
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
sealed class Response {

    open var location: Location? = null

    /**
     * Left out of the serialized form, so a decoded response always starts with this false.
     */
    @Transient
    open var hasUnsavedData: Boolean = false

    /**
     * No subclass shown overrides this, so every response counts as complete.
     */
    open fun isComplete(): Boolean = true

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
}
