/*
 * Declares two platform actions: launch, keyed by a driver id, and logout, taking no arguments.
 */
package com.draretor.driver.common.jvm.platform

interface iDriveAware {
    fun launch(driverId: String)
    fun logout()
}
