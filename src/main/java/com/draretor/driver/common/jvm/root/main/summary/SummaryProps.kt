/*
 * Builds an immutable snapshot of what a route summary shows: its stops, their orders, optional
 * route totals and display flags. Domain objects come in as either a single Stop with its orders
 * or a whole Manifest, and each companion builder copies their fields into SummaryStop and
 * SummaryOrder values. The two builders share the same field mapping and the same geocoded test.
 * They differ in route info, current stop, initial expansion and whether the stop order can be
 * replaced.
 */
package com.draretor.driver.common.jvm.root.main.summary

import com.draretor.driver.common.jvm.data.domain.model.config.Settings
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest
import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.data.domain.model.route.Stop
import com.draretor.driver.common.jvm.util.RouteUtil

/**
 * Being a data class, two snapshots built from identical inputs compare equal. Only fromManifest
 * sets rearrangeMode, and neither builder sets renderStopsToggle, so it stays false unless a
 * caller constructs the props directly.
 */
data class SummaryProps(
    val routeInfo: RouteInfo?,
    val stops: List<SummaryStop>,
    val orders: List<SummaryOrder>,
    val currentStopId: Long?,
    val settings: Settings,
    val areStopsInitiallyExpanded: Boolean,
    // Whether the summary is shown in stop-rearrange mode.
    val rearrangeMode: Boolean = false,
    // Whether a rearrange toggle is rendered for the stops.
    val renderStopsToggle: Boolean = false,
) {
   /**
    * fromManifest fills name from manifestName and driveTimeMs from estimatedTotalDriveTimeMs, and
    * always leaves miles null. forStop supplies no RouteInfo at all.
    */
   data class RouteInfo(
        val name: String?,
        val miles: Double?,
        val driveTimeMs: Long,
    )

    /**
     * Neither builder keeps state between calls. Each result depends only on the arguments passed,
     * plus RouteUtil for the current stop.
     */
    companion object {
       /**
        * Produces a one-stop summary with no route info and no current stop, and with stops
        * expanded from the start. The orders are taken as given in stopOrders, with no check that
        * they belong to this stop. A stop at lat 0.0 and lon 0.0 gets geocoded false, while lat
        * 0.0 and lon 12.5 gets true.
        */
       fun forStop(stop: Stop, stopOrders: List<Order>, settings: Settings): SummaryProps =
           SummaryProps(
               routeInfo = null,
               stops = listOf(
                   SummaryStop(
                       id = stop.id,
                       businessName = stop.businessName,
                       udid = stop.udid,
                       address = stop.getAddress(settings.displayStateAndZip),
                       zone = stop.zone,
                       phoneNumber = stop.phoneNumber,
                       priorityCode = stop.priorityCode,
                       loadType = stop.defaultLoadType,
                       customerNotes = stop.customerNotes,
                       estimatedDriveTimeMs = stop.estimatedDriveTimeMs,
                       pickupIds = stop.pickupIds,
                       deliveryIds = stop.deliveryIds,
                       pickupBoxCount = stop.pickupBoxCount,
                       deliveryBoxCount = stop.deliveryBoxCount,
                       geocoded = stop.lon != 0.0 || stop.lat != 0.0
                   )
               ),
               orders = stopOrders.map { order ->
                   SummaryOrder(
                       id = order.id,
                       invoice = order.invoice,
                       po = order.po,
                       total = order.total,
                       numBoxes = order.numBoxes,
                       orderedBy = order.orderedBy.businessName,
                       hostItemId = order.hostItemId,
                       priorityCode = order.priorityCode,
                       loadType = order.loadType,
                       durationMin = order.durationMin,
                       requestedStartTimeMs = order.requestedStartTimeMs,
                       requestedEndTimeMs = order.requestedEndTimeMs,
                       requestedPickupStartTimeMs = order.requestedPickupStartTimeMs,
                       requestedPickupEndTimeMs = order.requestedPickupEndTimeMs,
                       items = order.items,
                       numItems = order.numItems,
                       totalParts = order.totalParts,
                       notes = order.notes,
                       isCod = order.isCod,
                   )
               },
               currentStopId = null,
               settings = settings,
               areStopsInitiallyExpanded = true,
           )

        /**
         * Builds a [SummaryProps] snapshot for the given manifest.
         *
         * [updatedStopOrdering], when non-null and non-empty, reorders the [SummaryStop] list to match
         * the supplied sequence of [Stop] IDs.
         */
        fun fromManifest(
            manifest: Manifest,
            settings: Settings,
            rearrangeMode: Boolean = false,
            updatedStopOrdering: List<Long>? = null,
        ): SummaryProps {
            // The mapping keeps the manifest's stop sequence, so rawStops is the default display
            // order.
            val rawStops = manifest.stops.map {
                // A stop counts as having good GPS when either coordinate is non-zero. For
                // example, lat 35.2 and lon -80.8 counts, and so does lat -33.9 and lon -70.6.
                val goodGPS = it.lat != 0.0 || it.lon != 0.0
                // These field copies match forStop one for one. A new SummaryStop field needs
                // setting in both builders.
                SummaryStop(
                    id = it.id,
                    businessName = it.businessName,
                    udid = it.udid,
                    address = it.getAddress(settings.displayStateAndZip),
                    zone = it.zone,
                    phoneNumber = it.phoneNumber,
                    priorityCode = it.priorityCode,
                    loadType = it.defaultLoadType,
                    customerNotes = it.customerNotes,
                    estimatedDriveTimeMs = it.estimatedDriveTimeMs,
                    pickupIds = it.pickupIds,
                    deliveryIds = it.deliveryIds,
                    pickupBoxCount = it.pickupBoxCount,
                    deliveryBoxCount = it.deliveryBoxCount,
                    geocoded = goodGPS,
                )
            }
            // A supplied ordering takes precedence over the manifest's stop order.
            val stops = if (!updatedStopOrdering.isNullOrEmpty()) {
                // If two stops share an id, associateBy keeps the later one, so a reordering can
                // only ever return that stop for the id.
                val byId = rawStops.associateBy { it.id }
                // Each id in updatedStopOrdering must match a stop in the manifest, or the !!
                // throws a NullPointerException. The result follows the supplied list exactly: for
                // stops 1, 2, 3 and ordering [3, 1], the summary shows stop 3 then stop 1. Stop 2
                // is left out, and an id repeated in the list repeats its stop.
                updatedStopOrdering.map { byId[it]!! }
            } else {
                // Both a null ordering and an empty ordering end up here and keep the manifest
                // order.
                rawStops
            }
            // The current stop comes from RouteUtil for the whole manifest, not from the reordered
            // list. Stops start collapsed here, unlike the single-stop view, and every manifest
            // order is included regardless of which stop it belongs to.
            return SummaryProps(
                routeInfo = RouteInfo(
                    name = manifest.manifestName,
                    miles = null,
                    driveTimeMs = manifest.estimatedTotalDriveTimeMs
                ),
                stops = stops,
                orders = manifest.orders.map { order ->
                    SummaryOrder(
                        id = order.id,
                        invoice = order.invoice,
                        po = order.po,
                        total = order.total,
                        numBoxes = order.numBoxes,
                        orderedBy = order.orderedBy.businessName,
                        hostItemId = order.hostItemId,
                        priorityCode = order.priorityCode,
                        loadType = order.loadType,
                        durationMin = order.durationMin,
                        requestedStartTimeMs = order.requestedStartTimeMs,
                        requestedEndTimeMs = order.requestedEndTimeMs,
                        requestedPickupStartTimeMs = order.requestedPickupStartTimeMs,
                        requestedPickupEndTimeMs = order.requestedPickupEndTimeMs,
                        items = order.items,
                        numItems = order.numItems,
                        totalParts = order.totalParts,
                        notes = order.notes,
                        isCod = order.isCod,
                    )
                },
                currentStopId = RouteUtil.getCurrentStop(manifest).id,
                settings = settings,
                areStopsInitiallyExpanded = false,
                rearrangeMode = rearrangeMode,
            )
        }
    }
}
