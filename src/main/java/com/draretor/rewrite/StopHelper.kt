/*
 * Converts the classic route model served by DrareTorServer into the domain route types, then uses
 * those to answer whether the route or the current stop has templates or tasks. Stop.convert maps
 * one stop and places it in the route using the manifest's full stop list. getManifest builds
 * orders only from the current stop's pickups and deliveries, but converts every stop. The task
 * checks convert the current stop and narrow the manifest's orders to that stop's ids. They pass
 * those orders, with config, flavor, scanner module and responses, to TaskComputer; each call
 * reads server state again, since the object holds no fields.
 */
package com.draretor.rewrite

import com.draretor.driver.DrareTorServer
import com.draretor.driver.R
import com.draretor.driver.common.jvm.data.domain.model.route.Signer
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskComputer
import com.draretor.driver.common.jvm.util.setCentsScale
import com.draretor.model.Stop
import ee.zenbeno.scanner.ScannerModule
import org.koin.android.ext.android.get
import java.math.BigDecimal
import java.math.RoundingMode
import com.draretor.driver.common.jvm.data.domain.model.route.Item as DomainItem
import com.draretor.driver.common.jvm.data.domain.model.route.Location as DomainLocation
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest as DomainManifest
import com.draretor.driver.common.jvm.data.domain.model.route.Order as DomainOrder
import com.draretor.driver.common.jvm.data.domain.model.route.Package as DomainPackage
import com.draretor.driver.common.jvm.data.domain.model.route.Stop as DomainStop

object StopHelper {
    /**
     * Status checks departure before arrival, so a stop that has both arrived and departed is
     * Departed. Box counts add each order's nparts and count a null as 0, so orders of 2, null and
     * 3 parts give 5.
     */
    fun Stop.convert(): DomainStop {
        // The manifest's whole stop list is read on every conversion, so converting all stops does
        // this once per stop.
        val stops = DrareTorServer.getManifest().stopsList

        return DomainStop(
            id = getId().toLong(),
            businessId = businessId.toLong(),
            businessName = businessName,
            udid = udId,
            isWarehouse = isWarehouse,
            phoneNumber = phoneNumber,
            address = address,
            state = state,
            zip = zip,
            zone = zone,
            lat = lat.toDouble(),
            lon = lon.toDouble(),
            estimatedDriveTimeMs = driveTimeInMilliseconds,
            customerNotes = customerNotes?.takeIf { it.isNotEmpty() },
            defaultLoadType = defaultLoadType,
            priorityCode = priorityCode,
            deliveryLocationPhotoUrl = deliveryLocationPhoto,
            pickupLocationPhotoUrl = pickupLocationPhoto,
            pickupIds = pickups.map { it.getId().toLong() },
            deliveryIds = deliveries.map { it.getId().toLong() },
            // Placeholder entries are not real signers
            signers = signers.filter { it != "Enter Name" && it != "No Signer" }.map { signer ->
                Signer(
                    id = getSignerId(signer).toLong(),
                    name = signer
                )
            },
            // The classic model has no recipients.
            recipients = listOf(),
            status = if (hasDeparted()) DomainStop.Status.Departed else if (hasArrived()) DomainStop.Status.Arrived else DomainStop.Status.Unarrived,
            arrivedAtMs = if (hasArrived()) eta else null,
            relativeRoutePosition = stops.indexOfFirst { it.getID() == getID() }.let {
                // The branches are tried in order, so a route with one stop yields START, not END.
                // A stop missing from the list gets index -1 and falls to MIDDLE, unless the list
                // is empty, where stops.size - 1 is also -1 and the result is END.
                when (it) {
                    // With five stops, index 0 is START, index 4 is END and indexes 1 to 3 are
                    // MIDDLE.
                    0 -> DomainStop.RelativeRoutePosition.START
                    stops.size - 1 -> DomainStop.RelativeRoutePosition.END
                    else -> DomainStop.RelativeRoutePosition.MIDDLE
                }
            },
            geofenceRadiusMeters = geofenceRadius,
            pickupBoxCount = pickups.sumOf { it.nparts?.toLong() ?: 0L },
            deliveryBoxCount = deliveries.sumOf { it.nparts?.toLong() ?: 0L }
        )
    }

    /**
     * The stop is converted afresh on each call, so two calls give separate objects built from the
     * server's state at that time.
     */
    fun getCurrentStop() = DrareTorServer.getCurrentStop().convert()

    /**
     * Although stops covers the whole route, orders holds only the current stop's orders. An order
     * listed under both pickups and deliveries appears twice, because the two lists are
     * concatenated without removing duplicates.
     */
    fun getManifest(): DomainManifest {
        val manifest = DrareTorServer.getManifest()
        val stop = DrareTorServer.getCurrentStop()

        // The route length is in seconds and is scaled to milliseconds, so 90 seconds becomes
        // 90000.
        return DomainManifest(
            id = manifest.id.toLong(),
            routeId = DrareTorServer.getRoute().id.toLong(),
            estimatedTotalDriveTimeMs = manifest.route.estLengthInSeconds * 1000L,
            orders = (stop.pickups + stop.deliveries).map { order ->
                DomainOrder(
                    id = order.getId().toLong(),
                    invoice = order.invoice,
                    po = order.po.takeIf { it.isNotEmpty() },
                    isCod = order.isCOD,
                    total = (order.total?.toString()?.toBigDecimal() ?: BigDecimal.ZERO).setCentsScale(),
                    items = order.items?.map { item ->
                        DomainItem(
                            id = item.getId().toLong(),
                            orderId = order.getId().toLong(),
                            partNumber = item.itemNumber,
                            description = item.description,
                            lineCode = item.lineCode,
                            quantity = item.quantity?.toLong() ?: 0,
                            // The classic model has no returnable quantity: all of it is returnable.
                            returnableQuantity = item.quantity?.toLong() ?: 0,
                            orderedQuantity = item.orderQuantity,
                            backorderedQuantity = item.backorderQuantity,
                            price = (item.price?.toString()?.toBigDecimal() ?: BigDecimal.ZERO)
                                .setScale(2, RoundingMode.HALF_UP),
                            weight = try {
                                // Price goes through toString and BigDecimal, defaults to zero
                                // when null, and rounds HALF_UP to two places, so 1.005 becomes
                                // 1.01. Only weight catches a parse failure. Unparsable weight
                                // text yields null, while the same failure in price or total
                                // propagates out of getManifest.
                                item.weight?.toString()?.toBigDecimal()
                            } catch (e: NumberFormatException) {
                                null
                            },
                            unitOfMeasure = item.uom,
                            napaBarcodes = item.barcodes?.map { barcode ->
                                DomainItem.Barcode(
                                    barcode = barcode.barcode,
                                    packageQuantity = barcode.packageQuantity.toInt()
                                )
                            } ?: listOf(),
                            partKitIds = null
                        )
                    } ?: listOf(),
                    packages = order.orderScans?.map { scan ->
                        DomainPackage(
                            id = scan.getId().toLong(),
                            text = scan.notes,
                            orderId = order.getId().toLong()
                        )
                    } ?: listOf(),
                    numBoxes = order.nparts?.toLong() ?: 0,
                    priorityCode = order.priorityCode.takeIf { it.isNotEmpty() },
                    loadType = order.loadType.takeIf { it.isNotEmpty() },
                    additionalServicesQty = order.additionalServicesQty?.keys()?.asSequence()?.map {
                        // Each key is parsed as a Long and its value read as an Int, so a key "45"
                        // with value 2 becomes 45 to 2; a key that is not numeric throws.
                        Pair(first = it.toLong(), second = order.additionalServicesQty!!.getInt(it))
                    }?.toMap() ?: mapOf(),
                    orderLevelTemplateId = order.orderLevelTemplateId?.toLong(),
                    stopLevelTemplateId = order.stopLevelTemplateId?.toLong(),
                    durationMin = order.duration,
                    requestedStartTimeMs = order.requestedTimeStart,
                    requestedEndTimeMs = order.requestedTimeEnd,
                    requestedPickupStartTimeMs = order.pickupRequestedTimeStart,
                    requestedPickupEndTimeMs = order.pickupRequestedTimeEnd,
                    pickupEtaMs = order.pickupEta,
                    deliveryEtaMs = order.deliveryEta,
                    notes = order.notes,
                    orderedBy = location(order.sourceId, order.sourceName, order.sourceStreet, order.sourceCity, order.sourceState, order.sourceZip),
                    source = location(order.sourceId, order.sourceName, order.sourceStreet, order.sourceCity, order.sourceState, order.sourceZip),
                    destination = location(order.destId, order.destName, order.destStreet, order.destCity, order.destState, order.destZip),
                    hostItemId = order.hostItemId,
                    isPendingAcceptance = order.pendingAcceptance,
                    numItems = order.items?.size ?: 0,
                    totalParts = order.items?.sumOf { it.quantity ?: 0 } ?: 0,
                )
            },
            stops = DrareTorServer.getStops().map { it.convert() }
        )
    }

    /**
     * An order's dealer as a domain location. The classic model keeps no coordinates or phone
     * number for it, so those stay zero and null.
     */
    private fun location(id: Int?, name: String?, street: String?, city: String?, state: String?, zip: String?) =
        DomainLocation(
            id = id?.toLong() ?: 0L,
            businessName = name ?: "",
            lat = 0.0,
            lon = 0.0,
            phoneNumber = null,
            address = listOfNotNull(street, city, listOfNotNull(state, zip).joinToString(" ").takeIf { it.isNotEmpty() })
                .filter { it.isNotEmpty() }.joinToString(", "),
            city = city,
            state = state,
            street = street,
            zip = zip
        )

    /** The scanner module chosen in the preferences, as StopActivity reads it. */
    private fun scannerModule(): String {
        // The stored preference is an index into ScannerModule.supportedModels(), and it defaults
        // to "0" when unset.
        val application = DrareTorServer.getApplication()
        return application.sharedPrefrences.getString(application.getString(R.string.scannerNamePref), "0")!!.toInt().let {
            // An index past the end falls back to the first model: with three supported models, a
            // stored "5" becomes 0. The chosen entry is then cast to ScannerModelToModule to read
            // its module.
            if (it >= ScannerModule.supportedModels().size) 0 else it
        }.let { (ScannerModule.supportedModels()[it] as ScannerModule.ScannerModelToModule).module }
    }

    /**
     * Orders across the whole manifest are checked, not just the current stop's, so any order with
     * an order-level or stop-level template makes this true.
     */
    fun doesCurrentRouteHaveTemplates(): Boolean {
        val manifest = DrareTorServer.getManifest()

        // A null manifest or a null ordersById map gives false, not an exception.
        return manifest?.ordersById?.values?.any {
            it.orderLevelTemplateId != null || it.stopLevelTemplateId != null
        } ?: false
    }

    /**
     * Any task at all makes this true, required or not.
     */
    fun doesCurrentStopHaveTasks(): Boolean {
        val stop = getCurrentStop()

        // Orders are kept only when their id is among the stop's pickup or delivery ids, and the
        // manifest is always treated as not built by the driver. The argument list matches the one
        // in doesCurrentStopHaveIncompleteRequiredTasks, so a change to one must be made in both.
        return TaskComputer.all(
            config = DrareTorServer.getConfig(),
            flavor = DrareTorServer.getApplication().get<Flavor>(),
            scannerModule = scannerModule(),
            stop = stop,
            orders = getManifest().orders.filter { stop.pickupIds.plus(stop.deliveryIds).contains(it.id) },
            responses = DrareTorServer.getResponses(),
            manifestBuiltByDriver = false
        ).isNotEmpty()
    }

    fun doesCurrentStopHaveIncompleteRequiredTasks(): Boolean {
        val stop = getCurrentStop()

        // Only the task that nextTask picks is examined: the result is true when that task is
        // required, and false when it is optional or when nextTask returns null.
        return TaskComputer.nextTask(tasks = TaskComputer.all(
            config = DrareTorServer.getConfig(),
            flavor = DrareTorServer.getApplication().get<Flavor>(),
            scannerModule = scannerModule(),
            stop = stop,
            orders = getManifest().orders.filter { stop.pickupIds.plus(stop.deliveryIds).contains(it.id) },
            responses = DrareTorServer.getResponses(),
            manifestBuiltByDriver = false
        ))?.required ?: false
    }
}
