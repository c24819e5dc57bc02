/*
 * Base for workflow workers that play audio from a URI and emit Unit, built by platform code
 * through Factory.
 */
package com.draretor.driver.common.jvm.platform

import com.squareup.workflow1.Worker

abstract class AudioPlaybackWorker(val uri: String) : Worker<Unit> {

    /**
     * Equal URIs count as the same work, so the workflow runtime keeps the running worker instead
     * of restarting it.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is AudioPlaybackWorker && otherWorker.uri == this.uri
    }

    interface Factory {
        fun create(uri: String): AudioPlaybackWorker
    }
}
