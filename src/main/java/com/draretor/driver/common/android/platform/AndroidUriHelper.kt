/*
 * Lets platform-neutral code read, write, delete and Base64-encode content addressed by URI
 * strings, through the Context's ContentResolver. Each method parses the string again on every
 * call, so callers pass only strings and no Uri object is kept.
 */
package com.draretor.driver.common.android.platform

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.net.toFile
import com.draretor.driver.common.android.util.readAsBase64
import com.draretor.driver.common.jvm.platform.UriHelper
import java.io.InputStream
import java.io.OutputStream

class AndroidUriHelper(private val context: Context) : UriHelper {
    override
    fun getInputStreamFor(uri: String): InputStream {
        // A null result from openInputStream here, or from openOutputStream below, surfaces as a
        // NullPointerException through `!!`. The caller owns the returned stream and must close
        // it.
        return context.contentResolver.openInputStream(Uri.parse(uri))!!
    }

    override
    fun getOutputStreamFor(uri: String): OutputStream {
        return context.contentResolver.openOutputStream(Uri.parse(uri))!!
    }

    override
    fun delete(uri: String) {
        try {
            // file: URIs are removed directly from storage, and only when the file exists; any
            // other scheme goes to ContentResolver.delete with no selection.
            if (uri.startsWith("file:")) {
                val file = Uri.parse(uri).toFile()
                if (file.exists()) {
                    file.delete()
                }
            } else {
                context.contentResolver.delete(Uri.parse(uri), null, null)
            }
        } catch (e: Exception) {
            // Every failure is logged at debug level and swallowed, so delete never throws and the
            // caller learns nothing of the outcome.
            Log.d("AndroidUriHelper.delete", "Error deleting URI: $uri", e)
        }
    }

    override
    fun readAsBase64(uri: String): String {
        return Uri.parse(uri).readAsBase64(context)
    }
}
