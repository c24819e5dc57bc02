/*
 * Fetches messages newer than a given id from the message API as a workflow worker, and converts
 * each server record into the app's Message model. The factory holds a shared MessageApi, so
 * callers pass only the last known id. runSafely wraps the single suspend call in a flow and then
 * maps the response. A null message list becomes an empty list.
 */
package com.draretor.driver.common.jvm.root.main.menu.messages

import com.draretor.driver.common.jvm.data.network.model.ServerMessage
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PullMessagesWorker(
    private val messageApi: MessageApi,
    private val lastMessageId: Long?
) : SuccessFailureWorker<List<Message>>() {
    override fun runSafely(): Flow<List<Message>> = coFlowOf {
        // A null last id is sent as 0.
        messageApi.getNewMessages(lastMessageId ?: 0)
    }.map {
        it.messages?.map(ServerMessage::toDomainMessage) ?: emptyList()
    }

    /**
     * Workers with equal last ids count as the same work, so re-rendering with an unchanged id
     * keeps the running worker instead of starting a new request.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean =
        otherWorker is PullMessagesWorker && otherWorker.lastMessageId == lastMessageId

    class Factory(private val messageApi: MessageApi) {
        fun create(lastMessageId: Long?): PullMessagesWorker = PullMessagesWorker(
            messageApi = messageApi,
            lastMessageId = lastMessageId
        )
    }
}

// Types 0 (dispatch) and 4 (broadcast) are incoming, type 2 is an outgoing message.
private fun ServerMessage.toDomainMessage(): Message =
    when (type) {
        0, 4 -> {
            Message.Incoming(
                id = id.toLong(),
                message = LocalizedString.Message(dispatcherName = dispatcherName, message = message),
                timestamp = timeCreated,
                responded = acknowledged == true,
                source = when (type) {
                    0 -> Message.Incoming.Source.DISPATCH
                    4 -> Message.Incoming.Source.BROADCAST
                    else -> throw IllegalArgumentException()
                }
            )
        }
        2 -> {
            Message.Outgoing(
                message = LocalizedString.Raw(message.removePrefix("From Dispatcher: ")),
                timestamp = timeCreated,
                status = Message.Outgoing.Status.Delivered(id.toLong())
            )
        }
        else -> throw IllegalArgumentException("Unrecognized message type: $type")
    }
