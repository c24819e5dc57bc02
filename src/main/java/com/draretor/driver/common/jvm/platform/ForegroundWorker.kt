/*
 * Workflow worker emitting Unit, created by a factory told whether tracking is restricted.
 */
package com.draretor.driver.common.jvm.platform

import com.squareup.workflow1.Worker

interface ForegroundWorker : Worker<Unit> {
    interface Factory {
        fun create(restrictTracking: Boolean): ForegroundWorker
    }
}
