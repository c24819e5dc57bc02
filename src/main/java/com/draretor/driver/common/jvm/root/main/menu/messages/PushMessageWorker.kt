/*
 * Uploads one queued message push through the message API and stamps the call with the time the
 * push was queued. The Factory holds the API, so callers supply only the queued item.
 */
package com.draretor.driver.common.jvm.root.main.menu.messages

import com.draretor.driver.common.jvm.data.domain.model.Queued
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

class PushMessageWorker(
    private val messageApi: MessageApi,
    private val queued: Queued<MessagePush>,
) : SuccessFailureWorker<Unit>() {
    override fun runSafely(): Flow<Unit> = coFlowOf {
        // A send carries the whole message, while a response carries only the message and response
        // ids; any other push kind finishes without an API call.
        when (val upload = queued.upload) {
            is MessagePush.SendMessage -> messageApi.sendMessage(
                upload.message,
                queued.queuedAtMs,
            )
            is MessagePush.RespondToMessage -> messageApi.respondToMessage(
                messageId = upload.messageId,
                responseId = upload.response.id,
                timestampMs = queued.queuedAtMs,
            )

            else -> Unit
        }
    }

    /**
     * Sameness comes from equality of the queued item, so a re-render with an equal item keeps the
     * running upload instead of starting another.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is PushMessageWorker && otherWorker.queued == queued
    }

    class Factory(private val messageApi: MessageApi) {

        fun create(queued: Queued<MessagePush>): PushMessageWorker {
            return PushMessageWorker(
                messageApi = messageApi,
                queued = queued,
            )
        }

    }
}
