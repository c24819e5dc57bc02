/*
 * Base for workflow workers started with a site URL and PIN, optionally tied to a selected vehicle
 * id or a temporary vehicle name, emitting Unit.
 */
package com.draretor.driver.common.jvm.platform

import com.squareup.workflow1.Worker

abstract class DvirWorker(
    val siteUrl: String,
    val pin: String,
    val selectedVehicleId: Long? = null,
    val tempVehicleName: String? = null,
) : Worker<Unit> {

    /**
     * All four fields must be equal, with two nulls counting as equal, for the runtime to keep the
     * running worker; any difference, such as a new vehicle id, restarts it.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        if (otherWorker is DvirWorker &&
            otherWorker.siteUrl == this.siteUrl &&
            otherWorker.pin == this.pin &&
            otherWorker.selectedVehicleId == this.selectedVehicleId &&
            otherWorker.tempVehicleName == this.tempVehicleName
        ) {
            return true
        }
        return false
    }

    interface Factory {
        fun create(
            siteUrl: String,
            pin: String,
            selectedVehicleId: Long?,
            tempVehicleName: String?
        ): DvirWorker
    }
}
