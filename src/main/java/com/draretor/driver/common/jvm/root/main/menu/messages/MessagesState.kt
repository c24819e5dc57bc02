/*
 * Holds the serializable state of the messages menu and derives the list shown to the user. Pulled
 * messages and queued uploads are kept apart, and the lazy mergedMessages folds queued sends and
 * responses into the pulled list. Queued responses also mark their incoming message as responded
 * before the upload finishes.
 */
package com.draretor.driver.common.jvm.root.main.menu.messages

import com.draretor.driver.common.jvm.data.domain.model.Queued
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual

/**
 * The Contextual fields (TextController and Throwable) have no generated serializer, so
 * serializers for them must be registered in the serializers module used to encode this state.
 */
@kotlinx.serialization.Serializable
data class MessagesState(
    val pullStatus: PullStatus?,
    val lastPullAtMs: Long?,
    val messages: List<Message>,
    val queued: List<Queued<MessagePush>>,
    val messageNotifications: List<Long>,
    @Contextual val input: TextController,
) {

    @kotlinx.serialization.Serializable
    sealed class PullStatus {
        @kotlinx.serialization.Serializable
        object Pulling : PullStatus()

        @kotlinx.serialization.Serializable
        data class Error(
            @Contextual
            val cause: Throwable,
        ) : PullStatus()
    }

    /**
     * A lazy delegate has no backing field, so the merged list is neither serialized nor part of
     * equals, and it is computed at most once per instance; each copy recomputes it.
     */
    val mergedMessages by lazy { mergeMessages() }

    // Combines the pulled messages with the uploads still in the queue, marking incoming
    // messages as responded when a response for them is already queued.
    private fun mergeMessages(): List<Message> {
        val queuedRespondToMessage = queued.filter { it.upload is MessagePush.RespondToMessage }
        val queuedSendMessage = queued.filter { it.upload is MessagePush.SendMessage }
        // Incoming messages already marked responded are kept unchanged; an unresponded one whose
        // id matches any queued response becomes responded = true.
        val incomingMessages =
            messages.filterIsInstance<Message.Incoming>().map { incoming ->
                if (!incoming.responded && queuedRespondToMessage.any { queued ->
                        (queued.upload as MessagePush.RespondToMessage).messageId == incoming.id
                    }) {
                    incoming.copy(responded = true)
                } else {
                    incoming
                }
            }
        val outgoingMessages = messages.filterIsInstance<Message.Outgoing>()
        // OK responses still mark the incoming message as responded above, but they get no
        // outgoing entry of their own; only YES and NO answers are shown as outgoing messages.
        val queuedRespondToMessageNotOk = queuedRespondToMessage.filter { queued ->
            (queued.upload as MessagePush.RespondToMessage).response != MessagePush.RespondToMessage.MsgResponse.OK
        }
        // The result is concatenated in groups, not sorted by timestamp, so queued entries always
        // come after the pulled messages.
        return incomingMessages + outgoingMessages +
               queuedSendMessage.map { toOutgoingMessage(it as Queued<MessagePush.SendMessage>) } +
               queuedRespondToMessageNotOk.map { toOutgoingRespondToMessage(it as Queued<MessagePush.RespondToMessage>) }
    }

    /**
     * Builds the message from the queue entry alone: its upload status gives the message status,
     * and the time it was queued becomes the timestamp.
     */
    private fun toOutgoingMessage(queued: Queued<MessagePush.SendMessage>) = Message.Outgoing(
        message = LocalizedString.Raw(queued.upload.message),
        timestamp = queued.queuedAtMs,
        status = when (val status = queued.status) {
            is Queued.Status.FailedNetworkError -> Message.Outgoing.Status.Failed(status.cause)
            is Queued.Status.FailedServerError -> Message.Outgoing.Status.Failed(status.cause)
            // Uploaded becomes Delivered(null) because the queue entry carries no delivery detail
            // to pass on.
            Queued.Status.Uploading -> Message.Outgoing.Status.Sending
            is Queued.Status.Uploaded -> Message.Outgoing.Status.Delivered(null)
        }
    )

    /**
     * Uses the same status mapping as toOutgoingMessage, but the text is the label of the chosen
     * response.
     */
    private fun toOutgoingRespondToMessage(queued: Queued<MessagePush.RespondToMessage>) = Message.Outgoing(
        message = LocalizedString.Raw(queued.upload.response.text()),
        timestamp = queued.queuedAtMs,
        status = when (val status = queued.status) {
            is Queued.Status.FailedNetworkError -> Message.Outgoing.Status.Failed(status.cause)
            is Queued.Status.FailedServerError -> Message.Outgoing.Status.Failed(status.cause)
            Queued.Status.Uploading -> Message.Outgoing.Status.Sending
            is Queued.Status.Uploaded -> Message.Outgoing.Status.Delivered(null)
        }
    )

    /**
     * The labels are fixed strings wrapped as LocalizedString.Raw, so they are shown as written
     * and not translated.
     */
    private fun MessagePush.RespondToMessage.MsgResponse.text() = when (this) {
        MessagePush.RespondToMessage.MsgResponse.YES -> "Yes"
        MessagePush.RespondToMessage.MsgResponse.NO -> "No"
        MessagePush.RespondToMessage.MsgResponse.OK -> "Ok"
    }
}
