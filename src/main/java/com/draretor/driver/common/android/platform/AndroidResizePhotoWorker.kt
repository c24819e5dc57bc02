/*
 * Shrinks the photo at a content URI and writes it back over the same URI as a JPEG. The flow
 * yields true only when the image was decoded and rewritten. The Factory passes its
 * FragmentActivity in as the context. run decodes, resizes, fixes rotation, then compresses into a
 * stream opened through the application's content resolver.
 */
package com.draretor.driver.common.android.platform

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import com.draretor.driver.common.android.util.fixRotation
import com.draretor.driver.common.android.util.resizeLargestDimension
import com.draretor.driver.common.android.util.toBitmap
import com.draretor.driver.common.jvm.platform.ResizePhotoWorker
import com.draretor.driver.common.jvm.util.coFlowOf
import kotlinx.coroutines.flow.Flow
import org.koin.android.ext.android.getKoin
import java.io.FileNotFoundException

class AndroidResizePhotoWorker(
    val uri: String,
    private val useOriginalPhotoSize: Boolean,
    private val context: Context,
) : ResizePhotoWorker(
    uri = uri,
    useOriginalPhotoSize = useOriginalPhotoSize
) {

    private val activity: FragmentActivity
        get() = (context.applicationContext as Application).getKoin().get()

    override fun run(): Flow<Boolean> = coFlowOf {
        try {
            // Shadows the String property, so later uses in this block get the parsed Uri.
            val uri = uri.toUri()
            uri.toBitmap(context)?.let {
                // Caps the largest side at 1024 pixels unless useOriginalPhotoSize tells
                // resizeLargestDimension otherwise.
                val bitmap = it.resizeLargestDimension(1024, useOriginalPhotoSize)
                    .fixRotation(context, uri)
                // JPEG quality is 80; use closes the stream even if compress throws.
                activity.application.contentResolver.openOutputStream(uri).use { stream ->
                    bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        80,
                        stream
                    )
                }
                return@coFlowOf true
            }
            // Reached when toBitmap returns null.
            false
        } catch (_: FileNotFoundException) {
            // Only a missing file maps to false; other exceptions propagate.
            false
        }
    }

    class Factory(
        private val activity: FragmentActivity,
    ) : ResizePhotoWorker.Factory {
        override fun create(
            uri: String,
            useOriginalPhotoSize: Boolean
        ): ResizePhotoWorker {
            return AndroidResizePhotoWorker(
                uri = uri,
                useOriginalPhotoSize = useOriginalPhotoSize,
                context = activity
            )
        }
    }
}
