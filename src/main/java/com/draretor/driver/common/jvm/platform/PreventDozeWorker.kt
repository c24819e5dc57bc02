/*
 * A Worker typed Nothing, so it never emits output; its Factory creates instances with no
 * arguments.
 */
package com.draretor.driver.common.jvm.platform

import com.squareup.workflow1.Worker

interface PreventDozeWorker : Worker<Nothing> {
    interface Factory { fun create(): PreventDozeWorker }
}
