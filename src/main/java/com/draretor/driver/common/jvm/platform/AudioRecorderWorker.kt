/*
 * Base for workflow workers that record audio to a named output file and emit a nullable string
 * result.
 */
package com.draretor.driver.common.jvm.platform

import com.squareup.workflow1.Worker

abstract class AudioRecorderWorker(val outputFileName: String) : Worker<String?> {

    /**
     * Only the output file name is compared, so redeclaring a worker with the same name keeps the
     * current recording running.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is AudioRecorderWorker && otherWorker.outputFileName == this.outputFileName
    }

    interface Factory {
        fun create(outputFileName: String): AudioRecorderWorker
    }
}
