/*
 * Takes a photo into a given uri through a camera app and exposes the outcome as a Flow built from
 * the photo uri string. The value is null when permissions are refused, the capture fails, no
 * camera app exists or the file is not found. run first asks for permissions, then registers a
 * one-off activity result launcher on the current activity, launches it and suspends until the
 * result callback resumes it. The launcher is unregistered on result, on launch failure and on
 * cancellation.
 */
package com.draretor.driver.common.android.platform

import android.Manifest
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.requestPermissionz
import com.draretor.driver.common.jvm.platform.TakePhotoWorker
import com.draretor.driver.common.jvm.util.coFlowOf
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.FileNotFoundException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.android.ext.android.getKoin

class AndroidTakePhotoWorker(uri: String, private val context: Context) : TakePhotoWorker(uri) {
    /**
     * The factory passes its activity as the context; the worker still resolves the activity it
     * uses through Koin from the application context.
     */
    class Factory(private val activity: FragmentActivity) : TakePhotoWorker.Factory {
        override fun create(uri: String): TakePhotoWorker = AndroidTakePhotoWorker(uri, activity)
    }

    companion object {
        private var requestCode = 80
    }

    // the current activity is resolved through Koin
    private fun getActivity() = (context.applicationContext as Application).getKoin().get<FragmentActivity>()

    override fun run(): Flow<String?> = coFlowOf {
        if (!checkPermissions()) {
            return@coFlowOf null
        }

        try {
            suspendCancellableCoroutine<String?> { cont ->
                var unregister: () -> Unit = {}
                @Suppress("UNCHECKED_CAST")
                (getActivity().activityResultRegistry
                    .register("take_photo_${System.currentTimeMillis()}", TakePictureWithUriReturnContract()) { photoUri ->
                        // resumes with the photo uri on success, otherwise with null; a cancellation cause is rethrown
                        unregister()
                        // The contract yields a pair of success flag and uri, e.g. (true, uri)
                        // resumes with its string and (false, uri) with null.
                        cont.resume(if (photoUri.first) photoUri.second.toString() else null) { throw it }
                    })
                    .let { requester ->
                        unregister = { requester.unregister() }
                        try {
                            requester.launch(Uri.parse(uri))
                        } catch (e: ActivityNotFoundException) {
                            // The launcher is released before the exception leaves the coroutine,
                            // where the outer catch shows the no-camera dialog.
                            requester.unregister()
                            throw e
                        }
                        cont.invokeOnCancellation { requester.unregister() }
                    }
            }
        } catch (e: ActivityNotFoundException) {
            AlertDialog.Builder(getActivity()).setMessage(R.string.no_camera_app_found).setPositiveButton(R.string.ok, null).show()
            null
        } catch (e: FileNotFoundException) {
            // The uri is logged ahead of the exception so the crash report shows which target
            // failed.
            FirebaseCrashlytics.getInstance().log("photoUri: $uri")
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    private suspend fun checkPermissions(): Boolean {
        // On API 29 and above only the camera is requested; below it storage permissions come
        // first and, by short-circuiting, a refusal there skips the camera request.
        return (if (Build.VERSION.SDK_INT >= 29) true else getActivity().requestPermissionz(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), R.string.allow_external_storage_for_photos)) &&
            getActivity().requestPermissionz(listOf(Manifest.permission.CAMERA),
                                             R.string.allow_camera)
    }

}
