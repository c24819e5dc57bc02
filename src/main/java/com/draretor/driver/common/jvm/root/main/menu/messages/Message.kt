/*
 * Chat messages form a serializable sealed hierarchy: incoming messages carry a fixed id, a
 * responded flag and their source, while outgoing messages derive their id from a delivery status.
 */
package com.draretor.driver.common.jvm.root.main.menu.messages

import com.draretor.driver.common.jvm.platform.LocalizedString
import kotlinx.serialization.Serializable

@Serializable
sealed class Message: MessageListItem() {

    /**
     * Nullable only because outgoing messages may lack an id.
     */
    abstract val id: Long?
    abstract val message: LocalizedString
    abstract val timestamp: Long

    @Serializable
    data class Incoming(
        override val id: Long,
        override val message: LocalizedString,
        override val timestamp: Long,
        val responded: Boolean,
        val source: Source
    ): Message() {

        enum class Source {
            DISPATCH, BROADCAST
        }
    }

    @Serializable
    data class Outgoing(
        override val message: LocalizedString,
        override val timestamp: Long,
        val status: Status
    ): Message() {
        /**
         * Null while Sending or Failed, and also when Delivered itself holds a null id; for
         * example Delivered(7) yields 7.
         */
        override val id: Long? get() = (status as? Status.Delivered)?.id

        @Serializable
        sealed class Status {
            @Serializable
            object Sending: Status()

            @Serializable
            data class Delivered(val id: Long?): Status()

            @Serializable
            data class Failed(val cause: String): Status()
        }
    }
}
