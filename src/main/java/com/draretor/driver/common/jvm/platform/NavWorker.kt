/*
 * An abstract Worker emitting Unit that wraps a NavAppLauncher; the Factory turns a target and a
 * NavApp choice into a worker, and duplicates are found by launcher equality.
 */
package com.draretor.driver.common.jvm.platform

import com.squareup.workflow1.Worker

abstract class NavWorker(val navAppLauncher: NavAppLauncher) : Worker<Unit> {
    /**
     * When the launchers are equal, the workflow runtime treats the new worker as the same work
     * and keeps the one already running.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>) =
        otherWorker is NavWorker && otherWorker.navAppLauncher == navAppLauncher

    interface Factory {
        fun create(
            lat: Double,
            lng: Double,
            address: String,
            name: String,
            navigateByAddress: Boolean,
            navApp: NavApp,
        ): NavWorker
    }
}
