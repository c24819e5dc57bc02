/*
 * Serializes stop task responses and uploads them in the background with WorkManager. The
 * companion functions encode each task's Response as JSON and pack it into worker input Data with
 * the task type id, translated title, order id, stop-level and pickup flags, driver pin and an
 * async flag. They then enqueue one-time requests for this worker. enqueueAll chains one request
 * per task under a unique name taken from the stop id, while enqueueUpload queues a single
 * request. doWork decodes the JSON, converts it with the injected converter and sends it through
 * the blocking or async StopApi call, asking for a retry on any exception.
 */
package com.draretor.rewrite

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkContinuation
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.jvm.data.domain.model.config.Template
import com.draretor.driver.common.jvm.data.domain.model.route.Stop
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ResponseToJsonConverter
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskComputer
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.UniqueResponseId
import com.draretor.driver.common.jvm.workflow.defaultJson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TaskResponseUploadWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams), KoinComponent {

    /**
     * Koin's inject() is lazy, so the api and the converter are resolved on first use inside
     * doWork, not when WorkManager constructs the worker.
     */
    private val api: StopApi by inject()
    private val responseJsonConverter: ResponseToJsonConverter by inject()

    /**
     * Work runs on the IO dispatcher. A missing RESPONSE_JSON or a decoding error is thrown before
     * the try block, so it propagates out of doWork instead of producing Result.retry().
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val responseJson = inputData.getString(RESPONSE_JSON)!!
        // Json(defaultJson) {} builds an instance with the same configuration that encoded the
        // string in the enqueue functions.
        val response = Json(defaultJson) {}.decodeFromString<Response>(responseJson)
        try {
            Log.d(TAG, "Attempting to upload $response")
            // DO_ASYNCLY defaults to true, so only an explicit false takes the uploadResponse
            // path. Both branches pass identical arguments, with a constant false third argument
            // and -1 for absent longs.
            if (!inputData.getBoolean(DO_ASYNCLY, true)) {
                api.uploadResponse(
                    inputData.getLong(ORDER_ID, -1),
                    responseJsonConverter.convert(
                        response,
                        inputData.getLong(TASK_TYPE_ID, -1),
                        LocalizedString.Raw(inputData.getString(TASK_DESC)!!)
                    ),
                    false,
                    inputData.getLong(TASK_TYPE_ID, -1),
                    inputData.getBoolean(IS_STOP_LEVEL, false),
                    inputData.getBoolean(IS_PICKUP, false),
                    inputData.getString(TASK_DESC)!!,
                    inputData.getString(DRIVER_PIN)!!
                )
            } else {
                // The TASK_DESC and DRIVER_PIN reads use !!, so a missing value throws here; the
                // catch below turns that into a retry.
                api.uploadResponseAsync(
                    inputData.getLong(ORDER_ID, -1),
                    responseJsonConverter.convert(
                        response,
                        inputData.getLong(TASK_TYPE_ID, -1),
                        LocalizedString.Raw(inputData.getString(TASK_DESC)!!)
                    ),
                    false,
                    inputData.getLong(TASK_TYPE_ID, -1),
                    inputData.getBoolean(IS_STOP_LEVEL, false),
                    inputData.getBoolean(IS_PICKUP, false),
                    inputData.getString(TASK_DESC)!!,
                    inputData.getString(DRIVER_PIN)!!
                )
            }
            Log.d(TAG, "Successfully uploaded $response")
            Result.success()
        } catch (e: Exception) {
            Log.d(TAG, "Failed uploading $response due to:").also { e.printStackTrace() }
            // Retry makes WorkManager reschedule with backoff. In a chain built by enqueueAll,
            // later requests wait until this one succeeds.
            Result.retry()
        }
    }

    companion object {
        private val TAG = "TaskResultUploadWorker"

        private const val RESPONSE_JSON = "RESPONSE_JSON"
        private const val TASK_ID = "TASK_ID"
        private const val TASK_TYPE_ID = "TASK_TYPE_ID"
        private const val TASK_DESC = "TASK_DESC"
        private const val IS_STOP_LEVEL = "IS_STOP_LEVEL"
        private const val IS_PICKUP = "IS_PICKUP"
        private const val DRIVER_PIN = "DRIVER_PIN"
        private const val ORDER_ID = "ORDER_ID"
        private const val DO_ASYNCLY = "DO_ASYNCLY"

        private const val SITE_URL = "SITE_URL"

        /**
         * Requests run one after another in list order. Starting unique work named by the stop id
         * with REPLACE cancels any unfinished chain for the same stop. An empty list leaves
         * request null, and nothing is enqueued.
         */
        fun enqueueAll(
            context: Context,
            stop: Stop,
            tasks: List<ComputedTask<*, *>>,
            templates: List<Template>,
            driverPin: String,
            doAsyncly: Boolean
        ) {
            var request: WorkContinuation? = null
            for (task in tasks) {
                // The unique id supplies the task id, the order id and the stop-level and pickup
                // flags for this task.
                val responseId = TaskComputer.getUniqueIdFor(stop, task.taskId, task.category)
                val data = Data.Builder()
                    .putLong(TASK_ID, responseId.taskId)
                    .putLong(TASK_TYPE_ID, templates
                        .flatMap { it.tasks }
                        .first { it.id == task.taskId }
                        .type
                        .taskTypeId()
                    )
                    .putString(TASK_DESC, task.title.translate(context))
                    .putBoolean(IS_STOP_LEVEL, responseId.isStopLevel)
                    .putLong(ORDER_ID, responseId.orderId)
                    .putBoolean(IS_PICKUP, responseId.isPickup)
                    .putString(RESPONSE_JSON, defaultJson.encodeToString<Response>(task.response!!))
                    .putBoolean(DO_ASYNCLY, doAsyncly)
                    .putString(DRIVER_PIN, driverPin)
                    .build()
                val thisRequest = OneTimeWorkRequestBuilder<TaskResponseUploadWorker>()
                    .setInputData(data)
                    .build()
                // The first task opens the unique chain. Each later task is appended with then, so
                // for tasks A, B, C the order is A → B → C.
                request = if (request == null) {
                    WorkManager.getInstance(context)
                        .beginUniqueWork(stop.id.toString(), ExistingWorkPolicy.REPLACE, thisRequest)
                } else {
                    request.then(thisRequest)
                }
            }

            request?.enqueue()
        }

        /**
         * Queues a single upload with a taskTypeId supplied by the caller instead of looking it up
         * in templates.
         */
        fun enqueueUpload(
            context: Context,
            uniqueResponseId: UniqueResponseId,
            task: ComputedTask<*, *>,
            taskTypeId: Long,
            driverPin: String,
            doAsyncly: Boolean
        ) {
            val data = Data.Builder()
                .putLong(TASK_ID, uniqueResponseId.taskId)
                .putLong(TASK_TYPE_ID, taskTypeId)
                .putString(TASK_DESC, task.title.translate(context))
                .putBoolean(IS_STOP_LEVEL, uniqueResponseId.isStopLevel)
                .putLong(ORDER_ID, uniqueResponseId.orderId)
                .putBoolean(IS_PICKUP, uniqueResponseId.isPickup)
                .putString(RESPONSE_JSON, defaultJson.encodeToString<Response>(task.response!!))
                .putBoolean(DO_ASYNCLY, doAsyncly)
                .putString(DRIVER_PIN, driverPin)
                .build()
            // REPLACE cancels a pending request with the same name. For a Photos response,
            // single() throws unless the list has exactly one photo; the safe call only covers a
            // null list.
            val request = OneTimeWorkRequestBuilder<TaskResponseUploadWorker>()
                .setInputData(data)
                .build()
            // Unique work name is the response id followed by the photo name (or "null")
            WorkManager.getInstance(context)
                .enqueueUniqueWork("$uniqueResponseId${(task.response as? Response.Photos)?.photos?.single()?.name}", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
