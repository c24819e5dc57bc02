package com.draretor.rewrite

import com.draretor.driver.DrareTorServer
import com.draretor.driver.common.jvm.data.domain.model.route.Signer
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskComputer
import com.draretor.driver.common.jvm.util.setCentsScale
import com.draretor.model.Stop
import org.koin.android.ext.android.get
import java.math.BigDecimal
import java.math.RoundingMode
import com.draretor.driver.common.jvm.data.domain.model.route.Item as DomainItem
import com.draretor.driver.common.jvm.data.domain.model.route.Location as DomainLocation
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest as DomainManifest
import com.draretor.driver.common.jvm.data.domain.model.route.Order as DomainOrder
import com.draretor.driver.common.jvm.data.domain.model.route.Package as DomainPackage
import com.draretor.driver.common.jvm.data.domain.model.route.Stop as DomainStop

/**
 * Maps the server's stop and manifest models into domain models, reading live server state on each
 * call.
 */
object StopHelper {
    fun Stop.convert(): DomainStop {
        // The manifest's stop order decides the START, MIDDLE or END position below.
        val stops = DrareTorServer.getManifest().stopsList

        return DomainStop(
            id = getId().toLong(),
            businessId = businessId.toLong(),
            businessName = businessName,
            udId = udId,
            isWarehouse = isWarehouse,
            phoneNumber = phoneNumber,
            address = address,
            state = state,
            zip = zip,
            zone = zone,
            customerNotes = customerNotes?.takeIf { it.isNotEmpty() },
            defaultLoadType = defaultLoadType,
            priorityCode = priorityCode,
            deliveryLocationPhoto = deliveryLocationPhoto,
            pickupLocationPhoto = pickupLocationPhoto,
            pickupIds = pickups.map { it.id.toLong() },
            deliveryIds = deliveries.map { it.id.toLong() },
            // Placeholder entries are not real signers
            signers = signers.filter { it != "Enter Name" && it != "No Signer" }.map { signer ->
                Signer(
                    id = getSignerId(signer),
                    name = signer
                )
            },
            stopStatus = if (hasDeparted()) DomainStop.Status.Departed else if (hasArrived()) DomainStop.Status.Arrived else DomainStop.Status.Unarrived,
            estimatedArrivalTime = eta,
            relativeRoutePosition = stops.indexOfFirst { it.getID() == getID() }.let {
                // indexOfFirst returns -1 when this stop is not in the manifest's stop list, which
                // falls through to MIDDLE. In a one-stop route, index 0 matches START before the
                // END branch is checked.
                when (it) {
                    0 -> DomainStop.RelativeRoutePosition.START
                    // With 4 stops, the stop at index 3 is END.
                    stops.size - 1 -> DomainStop.RelativeRoutePosition.END
                    else -> DomainStop.RelativeRoutePosition.MIDDLE
                }
            }
        )
    }

    /**
     * Converts on each call, so the result is a snapshot and does not follow later server changes.
     */
    fun getCurrentStop() = DrareTorServer.getCurrentStop().convert()

    /**
     * Every call reads the server state again and rebuilds all orders and stops, so repeated calls
     * cost a full conversion each time.
     */
    fun getManifest(): DomainManifest {
        val manifest = DrareTorServer.getManifest()
        val stop = DrareTorServer.getCurrentStop()

        return DomainManifest(
            id = manifest.id,
            duration = manifest.route.estLengthInSeconds * 1000L,
            orders = (stop.pickups + stop.deliveries).map { order ->
                DomainOrder(
                    id = order.id.toLong(),
                    invoice = order.invoice,
                    po = order.po.takeIf { it.isNotEmpty() },
                    isCod = order.isCOD,
                    total = (order.total?.toString()?.toBigDecimal() ?: BigDecimal.ZERO).setCentsScale(),
                    items = order.items?.map { item ->
                        DomainItem(
                            id = item.id.toLong(),
                            orderId = order.id.toLong(),
                            itemNumber = item.itemNumber,
                            description = item.description,
                            quantity = item.quantity?.toLong() ?: 0,
                            orderedQuantity = item.orderQuantity,
                            backOrderQuantity = item.backorderQuantity,
                            unitPrice = (item.price?.toString()?.toBigDecimal() ?: BigDecimal.ZERO)
                                .setScale(2, RoundingMode.HALF_UP),
                            weight = try {
                                // A weight that does not parse becomes null instead of failing the
                                // manifest. An unparsable total or price is not caught and still
                                // throws.
                                item.weight?.toString()?.toBigDecimal()
                            } catch (e: NumberFormatException) {
                                null
                            },
                            uom = item.uom,
                            barcodes = item.barcodes?.map { barcode ->
                                DomainItem.Barcode(
                                    barcode = barcode.barcode,
                                    packageQuantity = barcode.packageQuantity.toInt()
                                )
                            } ?: listOf()
                        )
                    } ?: listOf(),
                    orderScans = order.orderScans?.map { scan ->
                        DomainPackage(
                            id = scan.id.toLong(),
                            barcode = scan.notes,
                            orderId = order.id.toLong()
                        )
                    } ?: listOf(),
                    numberOfPackages = order.nparts?.toLong() ?: 0,
                    priorityCode = order.priorityCode.takeIf { it.isNotEmpty() },
                    loadType = order.loadType.takeIf { it.isNotEmpty() },
                    additionalServicesQuantityMap = order.additionalServicesQty?.keys()?.asSequence()?.map {
                        // Each key is parsed with toLong, so a non-numeric key throws and the
                        // whole manifest build fails.
                        Pair(first = it.toLong(), second = order.additionalServicesQty!!.getInt(it))
                    }?.toMap() ?: mapOf(),
                    orderLevelTemplateId = order.orderLevelTemplateId?.toLong(),
                    stopLevelTemplateId = order.stopLevelTemplateId?.toLong(),
                    unloadDuration = order.duration,
                    requestedTimeStart = order.requestedTimeStart,
                    requestedTimeEnd = order.requestedTimeEnd,
                    pickupRequestedTimeStart = order.pickupRequestedTimeStart,
                    pickupRequestedTimeEnd = order.pickupRequestedTimeEnd,
                    specialInstructions = order.notes,
                    location = DomainLocation(
                        id = order.sourceId.toLong(),
                        name = order.sourceName,
                    ),
                    sourceLocation = DomainLocation(
                        id = order.sourceId.toLong(),
                        name = order.sourceName,
                    ),
                    destinationLocation = DomainLocation(
                        id = order.destId.toLong(),
                        name = order.destName,
                    ),
                    hostItemId = order.hostItemId,
                    pendingAcceptance = order.pendingAcceptance,
                )
            },
            driverId = DrareTorServer.getRoute().id.toLong(),
            stops = DrareTorServer.getStops().map { it.convert() }
        )
    }

    fun doesCurrentRouteHaveTemplates(): Boolean {
        val manifest = DrareTorServer.getManifest()

        // A null manifest or order map gives false rather than throwing.
        return manifest?.ordersById?.values?.any {
            it.orderLevelTemplateId != null || it.stopLevelTemplateId != null
        } ?: false
    }

    fun doesCurrentStopHaveTasks(): Boolean {
        // getCurrentStop and getManifest both convert fresh copies, so the stop and orders reflect
        // server state at the moment of this call.
        val stop = getCurrentStop()

        // Orders are narrowed to the ids this stop lists, so tasks are computed only for this
        // stop's pickups and deliveries.
        return TaskComputer.all(
            company = DrareTorServer.getConfig(),
            flavor = DrareTorServer.getApplication().get<Flavor>(),
            wallet = "",
            stop = stop,
            orders = getManifest().orders.filter { stop.pickupIds.plus(stop.deliveryIds).contains(it.id) },
            responses = DrareTorServer.getResponses()
        ).isNotEmpty()
    }

    fun doesCurrentStopHaveIncompleteRequiredTasks(): Boolean {
        val stop = getCurrentStop()

        // Only the first task chosen by nextTask is checked, not every task. No next task gives
        // false.
        return TaskComputer.nextTask(all = TaskComputer.all(
            company = DrareTorServer.getConfig(),
            flavor = DrareTorServer.getApplication().get<Flavor>(),
            wallet = "",
            stop = stop,
            orders = getManifest().orders.filter { stop.pickupIds.plus(stop.deliveryIds).contains(it.id) },
            responses = DrareTorServer.getResponses()
        ))?.required ?: false
    }
}
