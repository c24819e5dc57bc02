/*
 * Decodes the availability reply, whose text flag is read under "result" or the property name;
 * only the exact string "true" means available.
 */
package com.draretor.driver.common.jvm.root.selectvehicle

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class VehicleAvailabilityResponse(
    @JsonNames("result")
    private val _isAvailable: String,
) {
    val isAvailable: Boolean = _isAvailable == "true"
}
