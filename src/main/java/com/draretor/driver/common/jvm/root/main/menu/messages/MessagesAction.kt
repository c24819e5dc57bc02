/*
 * Holds the messages screen's state transitions as workflow actions, each replacing state with an
 * updated copy. A pull cycle sets pullStatus to Pulling, and a finished pull either records an
 * Error or appends the fetched messages, drops Uploaded queue entries, collects notifications and
 * may speak messages. Sending and responding add uploads to the queue. A finished upload swaps its
 * entry for an Uploaded or failed copy and can start the next pull. A retry turns a failed entry
 * back to Uploading.
 */
package com.draretor.driver.common.jvm.root.main.menu.messages

import com.draretor.driver.common.jvm.data.domain.model.Queued
import com.draretor.driver.common.jvm.data.domain.model.enqueue
import com.draretor.driver.common.jvm.platform.TTS
import com.draretor.driver.common.jvm.util.msgOrName
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

sealed class MessagesAction : WorkflowAction<MessagesProps, MessagesState, MessagesOutput>() {
    /**
     * Setting Pulling is the only effect here; PullNewMessagesFinished later clears it on success
     * or replaces it with Error.
     */
    object PullMessages : MessagesAction() {
        override fun Updater.apply() {
            state = state.copy(pullStatus = MessagesState.PullStatus.Pulling)
        }
    }

    /**
     * Resets pullStatus to null, the same value a successful pull leaves behind.
     */
    object ClearPullStatus : MessagesAction() {
        override fun Updater.apply() {
            state = state.copy(pullStatus = null)
        }
    }

    data class PullNewMessagesFinished(
        private val result: Result<List<Message>>,
        private val tts: TTS,
    ) : MessagesAction() {
        override fun Updater.apply() {
            // Notification ids are added only while the screen is not visible; for example, two
            // unresponded incoming messages fetched while hidden add both ids.
            result.fold(
                onSuccess = {
                    // Ids of incoming messages that still need a response
                    val incoming = it
                        .filterIsInstance<Message.Incoming>()
                        .filter { !it.responded }
                        .map { it.id }
                    state = state.copy(
                        pullStatus = null,
                        lastPullAtMs = System.currentTimeMillis(),
                        messages = state.messages.plus(it),
                        queued = state.queued.filterNot { it.status is Queued.Status.Uploaded },
                    )
                    if (!props.isVisible) state = state.copy(messageNotifications = state.messageNotifications + incoming)
                    if (props.speakMessages) {
                        // With rereadMessages, every id still in messageNotifications is spoken,
                        // including ones from earlier pulls; otherwise only this pull's
                        // unresponded incoming messages are spoken.
                        val messagesToRead = if (props.rereadMessages) state.messageNotifications else incoming
                        // The lookup runs after state.messages was extended above, so ids from
                        // this pull are already in state; the message id as text is the TTS key.
                        messagesToRead.map { m -> state.mergedMessages.first { it.id == m } }
                            .forEach { tts.enqueue(it.id.toString(), it.message) }
                    }
                },
                onFailure = {
                    state = state.copy(pullStatus = MessagesState.PullStatus.Error(it))
                }
            )
        }
    }

    data class PushMessageFinished(
        val queued: Queued<MessagePush>,
        private val result: Result<Unit>,
    ) : MessagesAction() {
        override fun Updater.apply() {
            // The entry is removed first and re-added with its new status, so in either outcome it
            // is present once, carrying the outcome's status.
            state = state.copy(queued = state.queued - queued)
            result.fold(
                onSuccess = {
                    state = state.copy(queued = state.queued + queued.copy(status = Queued.Status.Uploaded(System.currentTimeMillis())))
                    if (queued.upload is MessagePush.RespondToMessage) {
                        state = state.copy(
                            messages = state.messages.map {
                                // upload is smart-cast to RespondToMessage by the check above,
                                // which gives messageId; only the incoming message with that id is
                                // flagged.
                                if (it is Message.Incoming && it.id == queued.upload.messageId) {
                                    it.copy(responded = true)
                                } else it
                            }
                        )
                    }
                    // Pull again once no other upload is still in flight
                    if (state.queued.none { it.status is Queued.Status.Uploading }) state = state.copy(pullStatus = MessagesState.PullStatus.Pulling)
                },
                onFailure = {
                    state = state.copy(queued = state.queued + queued.copy(status = Queued.Status.FailedNetworkError(failedAtMs = System.currentTimeMillis(), cause = it.msgOrName)))
                }
            )
        }
    }

    object SendClicked : MessagesAction() {
        override fun Updater.apply() {
            // Blank input, such as only spaces, queues nothing and keeps the text; otherwise the
            // input is replaced with a fresh TextController.
            if (state.input.textValue.isNotBlank()) {
                state = state.copy(
                    queued = state.queued.enqueue(MessagePush.SendMessage(state.input.textValue)),
                    input = TextController(),
                )
            }
        }
    }

    data class RetryMessage(private val msgTimestampMs: Long) : MessagesAction() {
        override fun Updater.apply() {
            // Failed entries are matched by the time they were queued, which is the outgoing
            // message's timestamp. If several share that millisecond, only the first is retried.
            // With no match, nothing changes.
            val q = state.queued.find { it.status is Queued.Status.FailedNetworkError && it.queuedAtMs == msgTimestampMs }
            if (q != null) {
                // The entry is removed and re-added rather than mapped in place, with its status
                // set to Uploading.
                state = state.copy(queued = (state.queued - q) + q.copy(status = Queued.Status.Uploading))
            }
        }
    }

    data class MessageResponded(
        private val msgId: Long,
        private val response: MessagePush.RespondToMessage.MsgResponse,
    ) : MessagesAction() {
        /**
         * Queuing the response and dropping the id from notifications in one copy keeps the id
         * from being spoken again in reread mode.
         */
        override fun Updater.apply() {
            state = state.copy(
                queued = state.queued.enqueue(MessagePush.RespondToMessage(msgId, response)),
                messageNotifications = state.messageNotifications.filterNot { it == msgId }
            )
        }
    }
}
