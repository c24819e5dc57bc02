package com.draretor.driver.common.jvm.root.main.route.stop.task.scan

import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import java.math.BigDecimal

internal fun ComputedTask<ComputedTask.Type.Scan, Response.Scanning>.hasUnknownScan(barcode: String): Boolean {
    return this@hasUnknownScan.response?.unknownScans?.any { it.barcode == barcode } == true
}

/**
 * This removes every unknown scan with this barcode, not only the first.
 */
internal fun ComputedTask<ComputedTask.Type.Scan, Response.Scanning>.removeUnkownScan(barcode: String): ComputedTask<ComputedTask.Type.Scan, Response.Scanning> {
    val list = if (hasUnknownScan(barcode)) {
        this@removeUnkownScan.response?.unknownScans?.filter { it.barcode != barcode }
    } else {
        this@removeUnkownScan.response?.unknownScans
    }
    val response = this@removeUnkownScan.response.orEmpty().copy(
        unknownScans = list.orEmpty()
    )
    return copy(
        response = if (response.scans.isNotEmpty() || response.unknownScans.isNotEmpty()) {
            response
        } else {
            null
        },
    )
}

internal fun ComputedTask<ComputedTask.Type.Scan, Response.Scanning>.updateResponseWith(
    barcode: String,
): ComputedTask<ComputedTask.Type.Scan, Response.Scanning> {
    // Each call appends, so repeating a barcode keeps several entries.
    val list = this@updateResponseWith.response?.unknownScans.orEmpty() + Response.Scanning.UnknownScan(
        timestamp = System.currentTimeMillis(),
        barcode = barcode,
    )
    val response = this@updateResponseWith.response.orEmpty().copy(
        unknownScans = list,
    )
    return copy(
        response = if (response.scans.isNotEmpty() || response.unknownScans.isNotEmpty()) {
            response
        } else {
            null
        },
    )
}

private inline fun ComputedTask<ComputedTask.Type.Scan, Response.Scanning>.updateResponseWith(
    id: Long,
    isScanned: Boolean,
    tapped: Boolean,
    qtyToAdd: Int? = null,
): ComputedTask<ComputedTask.Type.Scan, Response.Scanning> {
    val type = this@updateResponseWith.type
    val response = this@updateResponseWith.response

    val idsToRemove = mutableListOf<Long>()
    val idsToAdd = listOfNotNull(
        if (!isScanned) {
            idsToRemove += id
            null
        } else {
            val timestamp = System.currentTimeMillis()
            val quantity = when (type) {
                is ComputedTask.Type.Scan.Items -> {
                    // The id must belong to type.items, or first throws.
                    val item = type
                        .items
                        .first { it.id == id }

                    val qty = item.quantity
                    // Only non-tapped scans with scanQty accumulate: a current 2 plus qtyToAdd
                    // null gives 3. A tap marks the item's full quantity at once.
                    if (!tapped && type.scanQty) {
                        val currentQuantity = response?.scans?.firstOrNull { it.id == id }?.quantity ?: 0
                        currentQuantity + (qtyToAdd ?: 1)
                    } else {
                        qty
                    }
                }

                is ComputedTask.Type.Scan.Orders -> null
                is ComputedTask.Type.Scan.Packages -> null
            }

            Response.Scanning.Scan(
                id = id,
                timestamp = timestamp,
                isManuallyTapped = tapped,
                quantity = quantity,
            )
        }
    ).toMutableList()

    // Napa items: mirror the change onto the paired core/non-core part and the kit's main item
    if (type is ComputedTask.Type.Scan.Items && type.isNapa) {
        val item = type.items.first { it.id == id }

        val isCore = item
            .description
            ?.contains(other = "core", ignoreCase = true)
            ?: false

        // The pair shares the part number but has the opposite core status from the description
        // text.
        val pairedItem = type
            .items
            .firstOrNull {
                val partNumberMatches = it.partNumber == item.partNumber
                val descriptionCoreStatusMatches = it
                    .description
                    ?.contains(other = "core", ignoreCase = true) == isCore

                partNumberMatches && !descriptionCoreStatusMatches
            }

        if (pairedItem != null) {
            if (isScanned) {
                val isAlreadyMarked = response
                    ?.scans
                    ?.any { it.id == pairedItem.id }
                    ?: false

                if (!isAlreadyMarked) {
                    // The pair gets a copy of this scan, with the same timestamp and quantity, but
                    // only when it isn't already marked.
                    idsToAdd += listOfNotNull(
                        idsToAdd.firstOrNull()?.copy(
                            id = pairedItem.id
                        )
                    )
                }
            } else {
                val isPairedItemCore = pairedItem
                    .description
                    ?.contains(other = "core", ignoreCase = true)
                    ?: false

                // Unscanning clears the pair only when the pair is the core part, so unscanning a
                // core part leaves its non-core part marked.
                if (isPairedItemCore) {
                    idsToRemove += pairedItem.id
                }
            }
        }

        // A zero-priced part with kit ids drives the kit's priced main item.
        if (item.price.compareTo(BigDecimal.ZERO) == 0) {
            if (!item.partKitIds.isNullOrEmpty()) {
                val shouldUpdateKit = if (isScanned) {
                    // This item is excluded because it is the one being scanned now and is not yet
                    // in response.
                    val kitItems = type.items.filter {
                        var isKit = false
                        item.partKitIds?.let { ids ->
                            if (ids.contains(it.id.toInt())) {
                                isKit = true
                            }
                        }
                        isKit && it.price.compareTo(BigDecimal.ZERO) == 0 && it.id != item.id
                    }

                    // The main item is marked only once every other zero-priced kit part is
                    // already scanned.
                    kitItems.all { kitItem ->
                        response?.scans?.any { it.id == kitItem.id } ?: false
                    }
                } else {
                    false
                }

                if (shouldUpdateKit || !isScanned) {
                    val mainItem = type.items.firstOrNull {
                        var isMainItem = false
                        item.partKitIds?.let {ids ->
                            if (ids.contains(it.id.toInt())) {
                                isMainItem = true
                            }
                        }
                        isMainItem && (it.price > BigDecimal.ZERO)
                    }
                    if (mainItem != null) {
                        if (!isScanned) {
                            idsToRemove.add(mainItem.id)
                        } else {
                            val isAlreadyMarked = response?.scans?.any { it.id == mainItem.id }
                                ?: false
                            if (!isAlreadyMarked) {
                                // This runs only when isScanned, so idsToAdd holds this item's
                                // scan.
                                idsToAdd.add(idsToAdd.first().copy(id = mainItem.id))
                            }
                        }
                    }
                }
            }
        }
    }

    val updatedResponse = response.orEmpty().copy(
        scans = response?.scans.orEmpty().filter { it.id !in idsToRemove }.filter { it.id != id } + idsToAdd,
    )

    // Clearing both lists resets response to null rather than leaving an empty response.
    return copy(
        response = if (updatedResponse.scans.isNotEmpty() || updatedResponse.unknownScans.isNotEmpty()) {
            updatedResponse
        } else {
            null
        },
    )
}

internal fun ComputedTask<ComputedTask.Type.Scan, Response.Scanning>.isScanned(
    id: Long,
): Boolean {
    return when (val type = type) {
        is ComputedTask.Type.Scan.Items -> {
            val item = type.items.first { it.id == id }

            val scan = response?.scans?.firstOrNull { it.id == item.id }

            // An item counts as scanned only once its scanned quantity reaches the required
            // quantity.
            scan != null && scan.quantity!! >= item.quantity
        }

        is ComputedTask.Type.Scan.Orders -> response?.scans?.any { it.id == id } ?: false

        is ComputedTask.Type.Scan.Packages -> response?.scans?.any { it.id == id } ?: false
    }
}

/**
 * Scanning stops while the photo modal is open.
 */
private fun ScanState.takePhoto(): ScanState {
    return copy(
        isScanning = false,
        modal = ScanState.Modal.TakingPhoto(
            loadedOn = System.currentTimeMillis(),
            isCamScanning = isCamScanning(),
        )
    )
}
