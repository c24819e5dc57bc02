/*
 * Carries the inputs for creating a pickup: dealers, manufacturers, return reasons, the driver's
 * location, the manifest, a scanner module and a Napa flag. Two derived properties read the
 * manifest's current stop and expose its business only when that stop is completed.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.data.domain.model.config.Dealer
import com.draretor.driver.common.jvm.data.domain.model.config.ReturnReason
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest
import com.draretor.driver.common.jvm.data.domain.model.route.Stop
import com.draretor.driver.common.jvm.util.RouteUtil

data class CreatePickupProps(
    val locations: List<Dealer>,
    val manufacturers: List<String>,
    val returnReasons: List<ReturnReason>,
    val assignedDriverLocation: String,
    val manifest: Manifest,
    val scannerModule: String,
    val isNapa: Boolean,
) {
    /**
     * Recomputed on every read from the manifest. It is null whenever the current stop's status is
     * not Completed.
     */
    val lockToCustomer: String?
        get() = RouteUtil.getCurrentStop(manifest)
            .takeIf { it.status is Stop.Status.Completed }
            ?.businessName
    /**
     * Applies the same Completed check as lockToCustomer but yields the business id instead of the
     * name.
     */
    val lockToCustomerId: Long?
        get() = RouteUtil.getCurrentStop(manifest)
            .takeIf { it.status is Stop.Status.Completed }
            ?.businessId
}
