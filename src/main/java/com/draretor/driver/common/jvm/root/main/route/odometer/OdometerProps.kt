/*
 * Immutable inputs for the odometer step; selectedVehicle and startOdometer may be null when
 * absent.
 */
package com.draretor.driver.common.jvm.root.main.route.odometer

import com.draretor.driver.common.jvm.data.domain.model.config.Vehicle

data class OdometerProps(
  val selectedVehicle: Vehicle?,
  val prefillOdometerWithLastValue: Boolean,
  val showSwitchVehicleButton: Boolean,
  val useMetric: Boolean,
  val startOdometer : Int?
)
