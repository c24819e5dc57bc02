/*
 * Uploads a location photo in the background through WorkManager. enqueueUpload packs the driver
 * pin, photo URI, business id and pickup flag into the work input and enqueues one request. doWork
 * reads these back under the same keys on the IO dispatcher, reads the photo as Base64 and passes
 * it to the upload call of the injected StopApi. Requests are unique per pin, business id and
 * pickup flag, so a newer photo for the same business and location type replaces one still
 * pending.
 */
package com.draretor.rewrite

import android.content.Context
import android.util.Log
import androidx.core.net.toUri
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.draretor.driver.common.android.util.readAsBase64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileNotFoundException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocationPhotoUploadWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams), KoinComponent {
    /**
     * Resolved from Koin on first use, which happens inside doWork.
     */
    private val api by inject<StopApi>()

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // A missing photo fails the work; any other exception, from reading the URI or from the
        // upload, is logged and leads to a retry.
        try {
            val pin = inputData.getString(DRIVER_PIN)!!
            val imageUri = inputData.getString(PHOTO_URI)!!.toUri()
            val base64Image = imageUri.readAsBase64(applicationContext)
            // Falls back to -1 if the key is missing, though enqueueUpload always sets it.
            val destinationId = inputData.getLong(BUSINESS_ID, -1L)
            val isPickupLocation = inputData.getBoolean(IS_PICKUP_LOCATION, false)

            api.uploadLocationPhoto(
                driverPin = pin,
                base64image = base64Image,
                customerId = destinationId,
                isPickupLocation = isPickupLocation,
            )
        } catch (ex: FileNotFoundException) {
            // This clause sits before the general Exception clause, since FileNotFoundException is
            // a subclass and would otherwise be retried.
            Log.e("LocationPhotoUploadWorker", "Location photo not found", ex)
            return@withContext Result.failure()
        } catch (ex: Exception) {
            Log.w("LocationPhotoUploadWorker", "Location photo upload failed", ex)
            return@withContext Result.retry()
        }

        // Reached only when the upload call returns without throwing.
        Result.success()
    }

    companion object {
        private const val DRIVER_PIN = "DRIVER_PIN"
        private const val PHOTO_URI = "PHOTO_URI"
        private const val BUSINESS_ID = "BUSINESS_ID"
        private const val IS_PICKUP_LOCATION = "IS_PICKUP_LOCATION"

        /**
         * Takes the photo location as a URI string, which doWork parses back with toUri.
         */
        fun enqueueUpload(
            context: Context,
            driverPin: String,
            photoUri: String,
            businessId: Long,
            isPickupLocation: Boolean
        ) {
            val data = Data.Builder()
                .putString(DRIVER_PIN, driverPin)
                .putString(PHOTO_URI, photoUri)
                .putLong(BUSINESS_ID, businessId)
                .putBoolean(IS_PICKUP_LOCATION, isPickupLocation)
                .build()

            val request = OneTimeWorkRequestBuilder<LocationPhotoUploadWorker>()
                .setInputData(data)
                .build()

            // REPLACE cancels any unfinished work under the same name and enqueues this request
            // instead. For pin 1234, business 42 and a pickup location, the name is
            // "LocationPhotoUploadWorker 1234 42 true".
            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    /* uniqueWorkName = */
                    LocationPhotoUploadWorker::class.simpleName +
                            " " + driverPin + " " + businessId + " " + isPickupLocation,

                    /* existingWorkPolicy = */
                    ExistingWorkPolicy.REPLACE,

                    /* work = */
                    request
                )
        }
    }
}
