/*
 * Input for vehicle selection: the vehicles to offer, the previous and preselected vehicle ids,
 * and flags for odometer prompting and units.
 */
package com.draretor.driver.common.jvm.root.selectvehicle

import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle

data class SelectVehicleProps(
    val vehicles: List<Vehicle>,
    val lastVehicleId: Long?,
    val promptForOdometer: Boolean,
    val odometerOnly: Boolean,
    val useMetric: Boolean,
    val azugaObd: String? = null,
    val selectedVehicleId: Long? = null,
)
