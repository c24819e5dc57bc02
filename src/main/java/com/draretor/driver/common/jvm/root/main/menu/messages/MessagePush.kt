/*
 * Serializable closed set of pushes: sending message text, or answering a message id with one of
 * three responses.
 */
package com.draretor.driver.common.jvm.root.main.menu.messages

import kotlinx.serialization.Serializable

@Serializable
sealed class MessagePush {
    @Serializable
    data class SendMessage(val message: String): MessagePush()
    @Serializable
    data class RespondToMessage(
        val messageId: Long,
        val response: MsgResponse
    ): MessagePush() {
        enum class MsgResponse(val id: Int?) {
            /**
             * OK alone carries a null id.
             */
            YES(1), OK(null), NO(0)
        }
    }
}
