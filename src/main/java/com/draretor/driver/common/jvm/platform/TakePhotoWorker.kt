/*
 * Abstract workflow Worker that emits a nullable String for one photo target uri; implementations
 * are built through the nested Factory.
 */
package com.draretor.driver.common.jvm.platform

import com.squareup.workflow1.Worker

abstract class TakePhotoWorker(val uri: String) : Worker<String?> {

    /**
     * Matching on uri alone lets the workflow runtime keep an already running worker on re-render
     * instead of restarting it.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>) = otherWorker is TakePhotoWorker && otherWorker.uri == uri
    companion object {
        const val AUTO_DELETE_PREFIX = "EXTRA_DRIVER_AUTO_DELETE-"
    }

    interface Factory {
        fun create(uri: String): TakePhotoWorker
    }
}
