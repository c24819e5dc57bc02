/*
 * An abstract Worker producing a Boolean for a photo URI, with a Factory that takes the URI and
 * the original-size flag.
 */
package com.draretor.driver.common.jvm.platform

import com.squareup.workflow1.Worker

abstract class ResizePhotoWorker(
    private val uri: String,
    private val useOriginalPhotoSize: Boolean
) : Worker<Boolean> {

    /**
     * Only uri is compared, so workers that differ just in useOriginalPhotoSize count as the same
     * work.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>) =
        otherWorker is ResizePhotoWorker && otherWorker.uri == uri

    interface Factory {
        fun create(uri: String, useOriginalPhotoSize: Boolean): ResizePhotoWorker
    }
}
