/*
 * A Worker yielding a Boolean for a list of permissions, each paired with a Boolean flag; the
 * Factory builds one from that list.
 */
package com.draretor.driver.common.jvm.platform

import com.squareup.workflow1.Worker
import kotlin.Pair

abstract class PermissionWorker(val permissions: List<Pair<Permission, Boolean>>) : Worker<Boolean> {

    /**
     * List equality is ordered, so the same pairs in a different order count as different work.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>) =
        otherWorker is PermissionWorker && otherWorker.permissions == permissions

    enum class Permission {
        LOCATION,
        NOTIFICATION
    }

    interface Factory {
        fun create(permissions: List<Pair<Permission, Boolean>>): PermissionWorker
    }
}
