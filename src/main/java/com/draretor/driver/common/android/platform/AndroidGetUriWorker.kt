/*
 * Creates a new PNG image entry in the shared DCIM collection through MediaStore and emits its
 * content URI as a string. It emits null when a needed permission is refused. The permission
 * checks run first on every collection of run. The entry's location is set by relative path on API
 * 29 and later, and by absolute file path before that. The activity used for permissions and the
 * content resolver comes from Koin.
 */
package com.draretor.driver.common.android.platform

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.fragment.app.FragmentActivity

import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.requestPermissionz
import com.draretor.driver.common.jvm.platform.GetUriWorker
import com.draretor.driver.common.jvm.util.coFlowOf

import java.io.File

import kotlinx.coroutines.flow.Flow

import org.koin.android.ext.android.getKoin

class AndroidGetUriWorker(
    private val outputFileName: String,
    private val context: Context,
) : GetUriWorker(outputFileName) {

    private val activity: FragmentActivity
        get() = (context.applicationContext as Application)
            .getKoin()
            .get()

    override fun run(): Flow<String?> = coFlowOf {
        if (checkPermissions()) {
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.DISPLAY_NAME, outputFileName)
                // RELATIVE_PATH exists only from API 29. Earlier versions need the DATA column
                // with a full path, for example the public DCIM directory followed by "/a.png"
                // when outputFileName is "a.png".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                } else {
                    val image = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        outputFileName
                    )
                    put(MediaStore.Images.Media.DATA, image.absolutePath)
                }
            }
            // insert adds the row and returns its URI. The !! turns a null result into an
            // exception rather than an emitted null.
            val imageUri = activity.application.contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)!!
            imageUri.toString()
        } else {
            null
        }
    }

    /**
     * Returns false as soon as storage access is refused on older versions, so camera permission
     * is asked only after storage is granted or not needed. Otherwise the result is the answer to
     * the camera request.
     */
    private suspend fun checkPermissions(): Boolean {
        // Storage permissions are only needed before scoped storage (API 29)
        if (
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            && !activity.requestPermissionz(
                listOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ),
                R.string.allow_external_storage_for_photos
            )
        ) {
            return false
        }
        return activity.requestPermissionz(
            listOf(Manifest.permission.CAMERA),
            R.string.allow_camera
        )
    }

    /**
     * The activity is kept only as the worker's Context. The worker reaches its activity through
     * that context's application and Koin instead.
     */
    class Factory(private val activity: FragmentActivity) : GetUriWorker.Factory {
        override fun create(outputFileName: String): GetUriWorker = AndroidGetUriWorker(
            outputFileName = outputFileName,
            context = activity,
        )
    }
}
