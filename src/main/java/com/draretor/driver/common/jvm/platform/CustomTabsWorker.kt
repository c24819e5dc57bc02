/*
 * Base for workflow workers that open a URL and emit Unit, built through Factory.
 */
package com.draretor.driver.common.jvm.platform

import com.squareup.workflow1.Worker

abstract class CustomTabsWorker(
    val url: String,
) : Worker<Unit> {

    /**
     * The URL alone identifies the work, so redeclaring the same URL keeps the existing worker.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is CustomTabsWorker && otherWorker.url == this.url
    }

    interface Factory {
        fun create(
            url: String,
        ): CustomTabsWorker
    }
}
