package com.draretor.driver.common.jvm.data.network.model

import com.draretor.driver.common.jvm.data.domain.model.route.Manifest
import com.draretor.driver.common.jvm.util.formatManifestName
import kotlinx.serialization.Serializable

/**
 * Corresponds to Manifest model from API response.
 *
 * @property driverId The driver id.
 * @property estimatedTotalDriveTime Time in seconds
 * @property id The manifest id.
 * @property numberOfInvoices The number of invoices to complete for all orders in this manifest
 * @property numberOfStops The number of locations to complete for this manifest (may include multiple orders/invoices)
 * @property orders List of [Order] objects being delivered.
 * @property route [Route] for this manifest.
 * @property routeId The route id.
 * @property startOdometer The odometer reading at start of manifest/shift.
 * @property name The name of the manifest
 */
@Serializable
data class ManifestDetails(
    val driverId: Int,
    val estimatedTotalDriveTime: Int,
    val id: Int,
    val numberOfInvoices: Int,
    val numberOfStops: Int,
    val orders: List<Order>,
    val route: Route,
    val routeId: Int,
    val startOdometer: Int? = null,
    val builtByDriver: Boolean,
    val name: String? = null,
    val cutoffTime: Long? = null,
    val zone: String? = null,
) {
    /**
     * Builds the domain Manifest. routeId and vehicleId come from the nested route, not this
     * class's routeId field; driverId is dropped. Every stop receives numberOfStops and the full
     * orders list.
     */
    fun toDomainManifest(): Manifest {
        // Drive time goes from seconds to milliseconds. The 1000L makes the product Long, so large
        // values don't overflow Int: 5400 s becomes 5,400,000 ms.
        return Manifest(
          id = id.toLong(),
          routeId = route.routeId.toLong(),
          estimatedTotalDriveTimeMs = estimatedTotalDriveTime * 1000L,
          orders = orders.map { order -> order.toDomainOrder() },
          stops = route.stops.map { stop -> stop.toDomainStop(numberOfStops.toLong(), orders) },
          builtByDriver = builtByDriver,
          manifestName = formatManifestName(
            zone = zone,
            cutoffTime = cutoffTime,
            manifestName = name
            ),
          vehicleId = route.vehicleId,
          startOdometer = startOdometer,
          )
    }
}
