/*
 * Holds a set-dealer reply: the vehicle list and last vehicle id, either possibly absent.
 */
package com.draretor.driver.common.jvm.root.selectdealer

import com.draretor.driver.common.jvm.data.network.model.Vehicle
import kotlinx.serialization.Serializable

@Serializable
data class SetDealerResponse(
  val vehicles: List<Vehicle>?,
  val lastVehicleId: Long?
)
