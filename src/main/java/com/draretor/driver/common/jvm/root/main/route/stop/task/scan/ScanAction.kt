/*
 * Workflow actions drive a barcode-scanning screen. Each action reads props and state inside
 * Updater.apply, may replace state (modal, input, camera flag) and emits a ScanOutput that carries
 * a rebuilt task. Scans are matched against orders, then packages, then items (using an external
 * product lookup), and anything unmatched is recorded as an unknown scan. Modals pass data between
 * actions: ScanTapped sets ConfirmingTap, which ConfirmTapResponded reads, and takePhoto sets
 * TakingPhoto, which PhotoTaken reads; both readers cast state.modal and expect that modal to be
 * active. The extension functions below return new task copies and collapse the response to null
 * once it holds no scans and no unknown scans.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.scan

import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import com.draretor.driver.common.jvm.platform.Viber
import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoOutput
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking

sealed class ScanAction :
  WorkflowAction<ScanProps, ScanState, ScanOutput>() {

  data class BarcodeScanned(
    private val scannedBarcode: String,
    private val externalProductsSearcher: ExternalProductsSearcher,
    private val viber: Viber
  ) : ScanAction() {
    override fun Updater.apply() {
      // An empty barcode is ignored completely, with no state change and no output.
      if (scannedBarcode.isNotEmpty()) {
        if (state.modal is ScanState.Modal.WarningOfUnknownScan) {
          // If we're already showing a warning, ignore more scans.
          return
        }

        // The input is reset before matching, so the text field is cleared whatever the result.
        state = state.copy(input = TextController())

        // A local copy shadows the property so the items branch can swap in a readable product
        // description for unknown-scan reporting.
        var scannedBarcode = scannedBarcode

        props.ordersTask?.let { ordersTask ->
          val type = ordersTask.type
          // Only unscanned orders match, so when the same invoice appears twice, a second scan
          // marks the second order.
          val foundOrder = type.orders.find { it.invoice == scannedBarcode && !ordersTask.isScanned(it.id) }
          if (foundOrder != null) {
            val updated = ordersTask.updateResponseWith(foundOrder.id, true, tapped = false)
            // Returning here means one scan marks at most one entry, and an order match takes
            // priority over packages and items.
            setOutput(ScanOutput.ResponseUpdated(updated))
            return
          }
        }

        props.packagesTask?.let { packagesTask->
          val type = packagesTask.type
          val radar = type.packages.find { it.text == scannedBarcode && !packagesTask.isScanned(it.id) }
          if (radar != null) {
            val updated = packagesTask.updateResponseWith(radar.id,true,false)
            setOutput(ScanOutput.ResponseUpdated(updated))
            return
          }
        }

        props.itemsTask?.let { itemsTask ->
          val type = itemsTask.type
          // runBlocking holds the calling thread until the lookup finishes. A null result leaves
          // only direct barcode and part-number matching.
          val possibleMatches = runBlocking { externalProductsSearcher.getProductMatchingBarcode(scannedBarcode) }
          // For each item, an external match counts when partNumber contains the matched item and
          // the line code is null, blank or equal ignoring case; it yields itemQty. Otherwise an
          // exact napaBarcodes hit yields packageQuantity, and an exact partNumber yields 1.
          val scannedProduct = type.items.mapNotNull { item ->
            possibleMatches?.let { possibleMatch ->
              if (item.partNumber != null && item.partNumber.contains(possibleMatch.item)) {
                if (item.lineCode == null || item.lineCode?.isBlank() == true || item.lineCode.equals(possibleMatch.line, true)) {
                  return@mapNotNull Pair(item.id, possibleMatch.itemQty)
                }
              }
            }
            val barcode = item.napaBarcodes.find { it.barcode == scannedBarcode }
            if (barcode != null) {
              Pair(item.id, barcode.packageQuantity)
            } else if (item.partNumber == scannedBarcode) {
              Pair(item.id, 1)
            } else {
              null
            }
          // Prefer matches that are not scanned yet.
          }.minByOrNull { (itemId, _) ->
            if (itemsTask.isScanned(itemId)) {
              1
            } else {
              0
            }
          }
          // minByOrNull keeps the first candidate with the lowest key: the first unscanned match
          // in item order, or the first match if all are scanned. It is null only when no item
          // matched.
          if (scannedProduct != null) {
            val (foundItemId, quantity) = scannedProduct
            // State changes before the output, so the photo prompt opens together with the updated
            // response.
            if (props.isPhotosTaskAvailable && (itemsTask.type as ComputedTask.Type.Scan.Items).takePhotoAfterScan) {
              state = state.takePhoto()
            }
            // The matched quantity is added to the running count only when the type has scanQty;
            // otherwise the item jumps to its full quantity.
            val updated = itemsTask.updateResponseWith(foundItemId, true, tapped = false, quantity)
            setOutput(ScanOutput.ResponseUpdated(updated))
            return
          } else {
            if (possibleMatches != null) {
              // For example, an unmatched external product becomes "line, item, description", so
              // the warning and the stored unknown scan show product details instead of the raw
              // code.
              scannedBarcode = "${possibleMatches.line}, ${possibleMatches.item}, ${possibleMatches.itemDescription}"
            }
          }
        }

        // While this warning is showing, the check at the top drops any further scans.
        if (props.preferences.warnOfUnknownScans) {
          state = state.copy(modal = ScanState.Modal.WarningOfUnknownScan(scannedBarcode))
          viber.vibe()
        }

        val unknownScan = scannedBarcode
        // The unknown scan goes to the first task present in the order orders, items, packages,
        // which differs from the matching order. The response is null when no task exists.
        val currentTask = props.ordersTask ?: props.itemsTask ?: props.packagesTask

        val response = if (currentTask != null) {
          currentTask.updateResponseWith(unknownScan)
        } else {
          null
        }

        setOutput(ScanOutput.UnknownScan(unknownScan, response))
      }
    }
  }

  /**
   * Handles a manual tap. For an Items task with scanQty or confirmTaps and a nonzero recorded
   * quantity (for example 3), the tap waits for confirmation. Otherwise it is applied immediately.
   */
  data class ScanTapped(
    private val task: ComputedTask<ComputedTask.Type.Scan, Response.Scanning>,
    private val id: Long,
    private val isScanned: Boolean
  ) : ScanAction() {
    override fun Updater.apply() {
      val type = task.type
      if (type is ComputedTask.Type.Scan.Items &&
        (type.scanQty || type.confirmTaps) &&
        (task.response?.scans?.find { it.id == id }?.quantity ?: 0) != 0L
      ) {
        state = state.copy(modal = ScanState.Modal.ConfirmingTap(id, isScanned))
      } else {
        // The photo prompt appears only when marking an item scanned, never when unmarking it.
        if (type is ComputedTask.Type.Scan.Items && type.takePhotoAfterScan && props.isPhotosTaskAvailable && isScanned) {
          state = state.takePhoto()
        }
        // tapped = true sets an item's quantity to its full amount instead of incrementing it.
        val updatedTask = task.updateResponseWith(id, isScanned, tapped = true)
        setOutput(ScanOutput.ResponseUpdated(updatedTask))
      }
    }
  }

  /**
   * Expects props.itemsTask to be present. The modal is cleared on both answers, and declining
   * leaves the response unchanged.
   */
  data class ConfirmTapResponded(private val isConfirmed: Boolean) : ScanAction() {
    override fun Updater.apply() {
      val confirmation = state.modal as ScanState.Modal.ConfirmingTap

      if (isConfirmed) {
        val itemsTask = props.itemsTask!!

        if (itemsTask.type.takePhotoAfterScan && props.isPhotosTaskAvailable && confirmation.isScanned) {
          state = state.takePhoto()
        }

        val updatedTask = props.itemsTask!!.updateResponseWith(confirmation.itemId, confirmation.isScanned, tapped = true)
        setOutput(ScanOutput.ResponseUpdated(updatedTask))
      }

      state = state.copy(modal = null)
    }
  }

  /**
   * Only a Success result emits a photo, named by the modal's millisecond timestamp. Any other
   * result or null just closes the modal. The camera scanner returns to the state it had before
   * the prompt.
   */
  data class PhotoTaken(private val output: TakePhotoOutput?) : ScanAction() {
    override fun Updater.apply() {
      val modal = state.modal as ScanState.Modal.TakingPhoto

      if (output is TakePhotoOutput.Success) {
        setOutput(
          ScanOutput.PhotoTaken(
            Response.Photos.Photo(
              notes = null,
              name = modal.timestampMs.toString(),
              uri = output.uri
            )
          )
        )
      }

      state = state.copy(
          isCamScanning = modal.wasCamScannerOpen,
          modal = null
        )
    }
  }

  /**
   * Toggles all items. If every item has reached its quantity, the whole response is dropped,
   * unknown scans included. Otherwise every item is marked as tapped.
   */
  object SelectAllClicked : ScanAction() {
    override fun Updater.apply() {
      var task: ComputedTask<ComputedTask.Type.Scan, Response.Scanning> = props.itemsTask!!
      val type = props.itemsTask!!.type
      val allScanned = type.items.all { item -> task.isScanned(item.id) }
      if (allScanned) {
        task = task.copy(response = null)
      } else {
        // Each call builds on the previous result, so paired-part and kit mirroring accumulate
        // across items.
        type.items.forEach { item ->
          task = task.updateResponseWith(item.id, true, true)
        }
      }

      setOutput(ScanOutput.ResponseUpdated(task))
    }
  }

  data class BackPressed(private val externalProductsSearcher: ExternalProductsSearcher) : ScanAction() {
    override fun Updater.apply() {
      // Leaving is allowed only with no missing required scans, no mismatched quantities (a null
      // items task counts as none) and no unknown scans. Anything else shows the warning.
      if (props.missingRequiredScans(externalProductsSearcher).isEmpty()) {
        val mismatchedQuantities = props.itemsTask?.mismatchedQuantities
        if (mismatchedQuantities?.isEmpty() != false &&
          props.unknownScans.isEmpty()) {
          setOutput(ScanOutput.GoBack)
          return
        }
      }

      state = state.copy(modal = ScanState.Modal.WarningOfUnexpectedScans)
    }
  }
}

internal fun ComputedTask<ComputedTask.Type.Scan, Response.Scanning>.hasUnknownScan(barcode: String): Boolean {
    // True only when a response exists and holds an unknown scan with exactly this barcode.
    return this@hasUnknownScan.response?.unknownScans?.any { it.barcode == barcode } == true
}

internal fun ComputedTask<ComputedTask.Type.Scan, Response.Scanning>.removeUnkownScan(barcode: String): ComputedTask<ComputedTask.Type.Scan, Response.Scanning> {
    // Every unknown scan with this barcode is removed, not just the first.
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
    // Repeated barcodes are kept as separate timestamped entries. The appended entry guarantees
    // that the result carries a response.
    val list = this@updateResponseWith.response?.unknownScans.orEmpty() + Response.Scanning.UnknownScan(
        scanTime = System.currentTimeMillis(),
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

/**
 * Collects ids to drop and new scans to add, then rebuilds the scan list. Any earlier scan for id
 * is replaced, so a rescan overwrites its old time and quantity.
 */
private inline fun ComputedTask<ComputedTask.Type.Scan, Response.Scanning>.updateResponseWith(
    id: Long,
    isScanned: Boolean,
    tapped: Boolean,
    qtyToAdd: Int? = null,
): ComputedTask<ComputedTask.Type.Scan, Response.Scanning> {
    val type = this@updateResponseWith.type
    val response = this@updateResponseWith.response

    val idsToRemove = mutableListOf<Long>()
    // Unscanning only queues id for removal and contributes no new scan.
    val idsToAdd = listOfNotNull(
        if (!isScanned) {
            idsToRemove += id
            null
        } else {
            val timestamp = System.currentTimeMillis()
            val quantity = when (type) {
                is ComputedTask.Type.Scan.Items -> {
                    val item = type
                        .items
                        .first { it.id == id }

                    val qty = item.quantity
                    // For example, a prior count of 2 plus a barcode packageQuantity of 6 gives 8.
                    // Without qtyToAdd the count grows by 1. Taps, or types without scanQty, use
                    // the item's full quantity. Orders and packages store a null quantity.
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
                scanTime = timestamp,
                tapped = tapped,
                quantity = quantity,
            )
        }
    ).toMutableList()

    // Napa items: mirror the change onto the paired core/non-core part and the kit's main item
    if (type is ComputedTask.Type.Scan.Items && type.isNapa) {
        // Precondition: id must belong to the task's items, or first throws.
        val item = type.items.first { it.id == id }

        val isCore = item
            .description
            ?.contains(other = "core", ignoreCase = true)
            ?: false

        // The pair has the same part number, a different id and the opposite "core" status, judged
        // case-insensitively. An item with a null description always counts as differing here.
        // Example: "Alternator" pairs with "Alternator core".
        val pairedItem = type
            .items
            .firstOrNull {
                val partNumberMatches = it.partNumber == item.partNumber
                val descriptionCoreStatusMatches = it
                    .description
                    ?.contains(other = "core", ignoreCase = true) == isCore

                partNumberMatches && !descriptionCoreStatusMatches && it.id != item.id
            }

        if (pairedItem != null) {
            // Scanning copies the new scan onto the pair unless the pair already has one.
            // Unscanning removes the pair only when the pair is the core part.
            if (isScanned) {
                val isAlreadyMarked = response
                    ?.scans
                    ?.any { it.id == pairedItem.id }
                    ?: false

                if (!isAlreadyMarked) {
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

                if (isPairedItemCore) {
                    idsToRemove += pairedItem.id
                }
            }
        }

        // Kit logic applies only to zero-priced items with partKitIds. The main item is the first
        // kit member priced above zero.
        if (item.price.compareTo(BigDecimal.ZERO) == 0) {
            if (!item.partKitIds.isNullOrEmpty()) {
                val shouldUpdateKit = if (isScanned) {
                    val kitItems = type.items.filter {
                        var isKit = false
                        item.partKitIds?.let { ids ->
                            if (ids.contains(it.id.toInt())) {
                                isKit = true
                            }
                        }
                        // Example: with partKitIds [10, 11, 12], where 10 is priced and 11 and 12
                        // are free, scanning 11 while 12 is already scanned also marks 10.
                        isKit && it.price.compareTo(BigDecimal.ZERO) == 0 && it.id != item.id
                    }

                    kitItems.all { kitItem ->
                        response?.scans?.any { it.id == kitItem.id } ?: false
                    }
                } else {
                    false
                }

                // Unscanning any free kit member always removes the main item.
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
                                // idsToAdd is nonempty here because isScanned produced a scan.
                                idsToAdd.add(idsToAdd.first().copy(id = mainItem.id))
                            }
                        }
                    }
                }
            }
        }
    }

    // Old scans for removed ids and for id itself are filtered out before the new ones are
    // appended, so no id appears twice.
    val updatedResponse = response.orEmpty().copy(
        scans = response?.scans.orEmpty().filter { it.id !in idsToRemove }.filter { it.id != id } + idsToAdd,
    )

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
    // An item counts as scanned only when its recorded quantity reaches the item's quantity: 3 of
    // 4 is still unscanned and can match again. Its scan must carry a quantity. For orders and
    // packages, having any scan is enough.
    return when (val type = type) {
        is ComputedTask.Type.Scan.Items -> {
            val item = type.items.first { it.id == id }

            val scan = response?.scans?.firstOrNull { it.id == item.id }

            scan != null && scan.quantity!! >= item.quantity
        }

        is ComputedTask.Type.Scan.Orders -> response?.scans?.any { it.id == id } ?: false

        is ComputedTask.Type.Scan.Packages -> response?.scans?.any { it.id == id } ?: false
    }
}

/**
 * Turns off the camera scanner and remembers whether it was on, so PhotoTaken can restore it. The
 * timestamp later names the photo.
 */
private fun ScanState.takePhoto(): ScanState {
    return copy(
        isCamScanning = false,
        modal = ScanState.Modal.TakingPhoto(
            timestampMs = System.currentTimeMillis(),
            wasCamScannerOpen = isCamScanning,
        )
    )
}

/**
 * A task without a response yet is treated as having no scans and no unknown scans.
 */
private fun Response.Scanning?.orEmpty(): Response.Scanning =
    this ?: Response.Scanning(scans = emptyList(), unknownScans = emptyList())
