/*
 * Loads an image from a content Uri into a Bitmap, then lets the caller shrink it to a pixel
 * bound, undo its EXIF rotation and JPEG-encode it under a byte limit. The scaling, rotation and
 * compression steps recycle each bitmap they replace, including the receiver, so callers must
 * continue with the returned bitmap and never touch the old one. When no change is needed, the
 * receiver itself is returned.
 */
package com.draretor.driver.common.android.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream
import kotlin.math.roundToInt

fun Uri.toBitmap(context: Context): Bitmap? {
    return try {
        // The !! turns a failed decode (null) into an exception, so any open or decode failure
        // ends in the catch, which logs the Uri to Crashlytics and returns null.
        context.applicationContext.contentResolver.openInputStream(this).use { inputStream ->
            BitmapFactory.decodeStream(inputStream)!!
        }
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().log("photoUri: $this")
        null
    }
}

fun Bitmap.resizeLargestDimension(maxPixels: Int, useOriginalPhotoSize: Boolean): Bitmap {
    if (useOriginalPhotoSize) {
        // Copies into RGB_565 at full size; unlike the scaling branches, the receiver is not
        // recycled.
        return this.copy(Bitmap.Config.RGB_565, false)
    }

    return when {
        // Wider than the bound, with width at least height: width becomes maxPixels and height
        // keeps the ratio, e.g. 4000x3000 with maxPixels 1600 gives ratio 2.5 and 1600x1200.
        this.width > maxPixels && this.width >= this.height -> {
            val bitmapRatio = this.width / maxPixels.toFloat()
            val b = Bitmap.createScaledBitmap(
                this,
                maxPixels,
                (this.height / bitmapRatio).roundToInt(),
                true
            )
            this.recycle()
            b
        }
        // Strict > sends squares over the bound to the branch above, so each size matches exactly
        // one case.
        this.height > maxPixels && this.height > this.width -> {
            val bitmapRatio = this.height / maxPixels.toFloat()
            val b = Bitmap.createScaledBitmap(
                this,
                (this.width / bitmapRatio).roundToInt(),
                maxPixels,
                true
            )
            this.recycle()
            b
        }
        else -> this
    }
}

private fun rotateImage(source: Bitmap, angle: Int): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(angle.toFloat())

    val rotatedBitmap =
        Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    // The source is recycled, so callers must switch to the returned bitmap.
    source.recycle()

    return rotatedBitmap
}

@Throws(FileNotFoundException::class)
fun Bitmap.fixRotation(context: Context, uri: Uri): Bitmap {
    context.applicationContext.contentResolver.openInputStream(uri)!!.use {
        val exif = ExifInterface(it)
        // A missing tag defaults to normal; mirrored and transposed orientations also fall to else
        // and return the bitmap unchanged.
        return when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(this, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(this, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(this, 270)
            else -> this
        }
    }
}


/**
 * Compress the bitmap to desired file size. If the image size is more than maxSizeBytes, the
 * method reduces the output image by a factor of 0.5 till the desirable image size is achieved.
 *
 * @param maxSizeBytes maximum desired file size in bytes
 * @param output outputStream to store the bitmap
 */
@Throws(IOException::class)
fun Bitmap.compressTo(maxSizeBytes: Long, output: OutputStream) {
    var bitmap = this

    val outputStream = ByteArrayOutputStream()
    var quality = 100

    // Each pass encodes at the current quality, then lowers it by 10 (100, 90 … 10); after the
    // pass at 10 the bitmap is halved and quality resets to 100. The loop test checks the bytes
    // just encoded, so the encoding that passed is the one written.
    do {
        outputStream.reset()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)

        // if already at quality 10, scale down and start over at full quality
        if (quality <= 10) {
            quality = 100
            val scaleFactor = 0.5

            val oldBitmap = bitmap
            bitmap = Bitmap.createScaledBitmap(
                oldBitmap,
                (oldBitmap.width * scaleFactor).toInt(),
                (oldBitmap.height * scaleFactor).toInt(),
                true
            )
            oldBitmap.recycle()
        } else {
            quality -= 10
        }
    } while (outputStream.size() > maxSizeBytes)

    // Only the final encoding reaches output; the caller still owns and closes output.
    output.write(outputStream.toByteArray())
    outputStream.close()
}
