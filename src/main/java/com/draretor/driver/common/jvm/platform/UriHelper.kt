/*
 * Opens streams for, reads as Base64 and deletes content addressed by uri strings; the stream
 * getters declare FileNotFoundException for unopenable uris.
 */
package com.draretor.driver.common.jvm.platform

import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream

interface UriHelper {
    @Throws(FileNotFoundException::class)
    fun getInputStreamFor(uri: String): InputStream

    @Throws(FileNotFoundException::class)
    fun getOutputStreamFor(uri: String): OutputStream

    fun readAsBase64(uri: String): String

    fun delete(uri: String)
}
