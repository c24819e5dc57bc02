/*
 * Base for workflow workers that obtain a URI for a named output file, emitting it as a nullable
 * string.
 */
package com.draretor.driver.common.jvm.platform

import com.squareup.workflow1.Worker

abstract class GetUriWorker(private val outputFileName: String) : Worker<String?> {

    /**
     * Same output file name means same work; the name is private, so this check is its only reader
     * here.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is GetUriWorker && otherWorker.outputFileName == this.outputFileName
    }

    interface Factory {
        fun create(outputFileName: String): GetUriWorker
    }

    companion object {
        /**
         * Compile-time constant prefix, readable without a worker instance.
         */
        const val AUTO_DELETE_PREFIX = "EXTRA_DRIVER_AUTO_DELETE-"
    }
}
