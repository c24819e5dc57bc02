/*
 * Holds the inputs for the start step: the manifest, configuration, preferences, build flavor and
 * odometer wait flag, plus a derived vehicle conflict flag.
 */
package com.draretor.driver.common.jvm.root.main.route.start

import com.draretor.driver.common.jvm.data.domain.model.Preferences
import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest
import com.draretor.driver.common.jvm.platform.Flavor

data class StartProps(
    val manifest: Manifest,
    val config: Config,
    val preferences: Preferences,
    val flavor: Flavor,
    val waitingForOdometer: Boolean,
    val azugaObd: String?,
) {
    // True when the manifest names a known vehicle that differs from the last used one.
    val conflictingVehicles: Boolean =
            manifest.vehicleId?.let { manifestVehicleId ->
                config.vehicles.find { it.id == manifestVehicleId } != null
                        && manifestVehicleId != config.lastVehicleId
            } ?: false
}
