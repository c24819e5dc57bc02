/*
 * Uploads one task-response push for a returns order to the route API. Factory holds the API, JSON
 * converter and translator and binds them, on each call to create, to a push and the driver's PIN.
 * runSafely wraps a single uploadReturnsResponse call in coFlowOf. That call takes the order id
 * and the pickup and stop-level flags from the push's unique response id, the response converted
 * to JSON, and the translated task description. doesSameWorkAs decides whether the workflow
 * runtime keeps a running worker or starts a new one.
 */
package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.data.network.model.UploadReturnsResponse
import com.draretor.driver.common.jvm.platform.Translator
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ResponseToJsonConverter
import com.draretor.driver.common.jvm.util.coFlowOf
import com.draretor.driver.common.jvm.workflow.SuccessFailureWorker
import com.squareup.workflow1.Worker
import kotlinx.coroutines.flow.Flow

data class UploadReturnsWorker(
    private val api: RouteApi,
    private val responseJsonConverter: ResponseToJsonConverter,
    private val translator: Translator,
    private val push: RoutePush.UploadTaskResponse,
    private val driverPin: String
) : SuccessFailureWorker<UploadReturnsResponse>() {

    override fun runSafely(): Flow<UploadReturnsResponse> = coFlowOf {
        // Conversion and translation run inside the flow, only when the worker runs; processed is
        // always false here.
        api.uploadReturnsResponse(
            orderId = push.uniqueResponseId.orderId,
            resultJson = responseJsonConverter.convert(
                push.response,
                push.taskTypeId,
                push.taskDescription
            ),
            processed = false,
            taskTypeId = push.taskTypeId,
            isStopLevel = push.uniqueResponseId.isStopLevel,
            isPickup = push.uniqueResponseId.isPickup,
            taskDescription = translator.translate(push.taskDescription),
            driverPin = driverPin
        )
    }

    /**
     * Only the response is compared. A worker built for another push with an equal response counts
     * as the same work, even if its order id or PIN differs, so the worker already running is kept
     * rather than restarted.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is UploadReturnsWorker && otherWorker.push.response == push.response
    }

    class Factory(
        private val api: RouteApi,
        private val responseJsonConverter: ResponseToJsonConverter,
        private val translator: Translator
    ) {

        fun create(
            push: RoutePush.UploadTaskResponse,
            driverPin: String
        ): UploadReturnsWorker {

            return UploadReturnsWorker(
                api,
                responseJsonConverter,
                translator,
                push,
                driverPin
            )
        }
    }
}
