/*
 * Holds the workflow actions for the route-building screen. They clear or remove route entries,
 * mark items as scanned by tap, select-all or barcode, and run search and submit through modal
 * states. Every action replaces the state with a modified copy and never edits it in place. Search
 * and submission start only when Modal.Searching or Modal.Submitting is put into state, and their
 * Result values are handled by SearchFinished and SubmitFinished. Item updates find items by
 * equality, so callers must pass the item exactly as it currently sits in state.
 */
package com.draretor.driver.common.jvm.root.main.menu.buildroute

import com.draretor.driver.common.jvm.data.domain.model.config.Config
import com.draretor.driver.common.jvm.data.domain.model.route.Location
import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.data.network.ExtraErrorException
import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteState.Modal
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController
import kotlinx.coroutines.runBlocking

internal sealed class BuildRouteAction :
  WorkflowAction<BuildRouteProps, BuildRouteState, BuildRouteOutput>() {

  /**
   * Empties both invoices and orders but leaves the input text and any open modal as they are.
   */
  object ClearRoute : BuildRouteAction() {
    override fun Updater.apply() {
      state = state.copy(
        invoices = emptyList(),
        orders = emptyList(),
      )
    }
  }

  data class RemoveClient(
    private val client: BuildRoute.Client
  ) : BuildRouteAction() {
    override fun Updater.apply() {
      // Drops every order whose destination client equals the given client, so all orders for one
      // customer go in a single step.
      state = state.copy(
        orders = state.orders.filter { it.destCustomerId != client }
      )
    }
  }

  data class RemoveOrder(
    private val order: BuildRoute.Order
  ) : BuildRouteAction() {
    override fun Updater.apply() {
      // List minus removes only the first element equal to order. An order whose items changed
      // after the caller captured it will not match and stays in the list.
      state = state.copy(
        orders = state.orders - order
      )
    }
  }

  data class RemoveInvoice(
    private val invoice: String
  ) : BuildRouteAction() {
    override fun Updater.apply() {
      // Removes only the first matching invoice string, so any duplicate added by repeated Napa
      // scans remains.
      state = state.copy(
        invoices = state.invoices - invoice
      )
    }
  }

  data class ItemTapped(
    private val item: BuildRoute.Item
  ) : BuildRouteAction() {
    override fun Updater.apply() {
      // Works as a toggle. With quantity 3 and 3 or more scanned, the item resets to 0 scanned,
      // with tapped and scan time null. With 1 scanned, it jumps to 3 with tapped true and a fresh
      // scan time.
      state = if (item.quantityScanned >= item.quantity) {
        // tapped cleared, qty scanned = 0
        state.updateItemScanned(item, null, 0)
      } else {
        // tapped = true, qty scanned = qty
        state.updateItemScanned(item, true, item.quantity)
      }
    }
  }

  object CompleteClicked : BuildRouteAction() {
    override fun Updater.apply() {
      // Only the OREILLY flavor checks for unscanned items before submitting. Other flavors go
      // straight to a non-forced submit.
      state = if (props.flavor == Flavor.OREILLY && !state.areAllItemsScanned) {
        state.copy(
          modal = Modal.WarningUnscannedItems,
        )
      } else {
        state.copy(
          modal = Modal.Submitting(force = false),
        )
      }
    }
  }

  object ToggleSelectAll : BuildRouteAction() {
    override fun Updater.apply() {
      // Chooses the direction from areAllItemsScanned. If any item is incomplete, every item in
      // every order becomes fully scanned; otherwise every item is cleared.
      state = state.copy(
        orders = if (!state.areAllItemsScanned) {
          state.orders.map { order ->
            order.copy(
              details = order.details.map { item ->
                item.copy(
                  pickupScanTime = System.currentTimeMillis(),
                  pickupScanTapped = true,
                  quantityScanned = item.quantity
                )
              }
            )
          }
        } else {
          // Clearing sets tapped to null, matching what ItemTapped does when it clears an item.
          // Orders built by toBuildRouteOrder start with false instead.
          state.orders.map { order ->
            order.copy(
              details = order.details.map { item ->
                item.copy(
                  pickupScanTime = null,
                  pickupScanTapped = null,
                  quantityScanned = 0
                )
              }
            )
          }
        }
      )
    }
  }

  object UncheckedItemsConfirmed : BuildRouteAction() {
    override fun Updater.apply() {
      // Used after the unscanned-items warning is accepted, so the submit is still non-forced.
      state = state.copy(
        modal = Modal.Submitting(force = false)
      )
    }
  }

  object ForceBuild : BuildRouteAction() {
    override fun Updater.apply() {
      // force = true is set only here, which lets a submit that failed with WarningForce be
      // retried as forced.
      state = state.copy(
        modal = Modal.Submitting(force = true),
      )
    }
  }

  object Search : BuildRouteAction() {
    override fun Updater.apply() {
      // Takes the current input text as the invoice to look up. The input is reset only when the
      // search succeeds.
      state = state.copy(modal = Modal.Searching(invoice = state.input.textValue))
    }
  }

  data class SearchFinished(
    private val result: Result<List<Order>>
  ) : BuildRouteAction() {
    override fun Updater.apply() {
      // On success, found orders are appended and distinctBy keeps the first occurrence per id. An
      // order already on the route therefore keeps its scan progress instead of being replaced. On
      // failure only the modal changes.
      result.fold(
        onSuccess = { orders ->
          state = state.copy(
            input = TextController(),
            orders = (state.orders + orders.map { it.toBuildRouteOrder() }).distinctBy { it.id },
            modal = null
          )
        },
        onFailure = { error ->
          state = state.copy(modal = Modal.Warning(LocalizedString.Error(error)))
        }
      )
    }
  }

  object ClearModal : BuildRouteAction() {
    override fun Updater.apply() {
      state = state.copy(
        modal = null
      )
    }
  }

  data class Scanned(
    private val scan: String,
    private val buildRouteScanParser: BuildRouteScanParser,
    private val headlessDispatchModule: Config.HeadlessDispatchModule,
    private val externalProductsSearcher: ExternalProductsSearcher,
    ) : BuildRouteAction() {
    override fun Updater.apply() {
      state = when (headlessDispatchModule) {
        is Config.HeadlessDispatchModule.Napa -> {
          // Adds whatever the parser returns for the configured regex, with no check for invoices
          // already present.
          state.copy(invoices = state.invoices + buildRouteScanParser.parseNapa(
            scan, headlessDispatchModule.regex
          ))
        }

        Config.HeadlessDispatchModule.Oreilly -> {
          // Text starting with "{" is treated as an encoded order. A null parse result shows
          // InvalidScan, and a parsed order is appended without the id de-duplication that
          // SearchFinished applies.
          if (scan.startsWith("{")) {
            // Scan carries an encoded order
            buildRouteScanParser.parseOReilly(scan)?.let { order ->
              state.copy(orders = state.orders + order)
            } ?: state.copy(modal = Modal.Warning(LocalizedString.InvalidScan(scan)))
          } else {
            // It's a barcode, must find the item inside an order with same line and item numbers
            runBlocking {
              val externalProduct = externalProductsSearcher.getProductMatchingBarcode(scan)
              if (externalProduct != null) {
                // Matches part number and line code, ignoring case, across the items of all
                // orders.
                val found = state.orders
                  .flatMap { order -> order.details }
                  .filter { item -> item.partNumber.equals(externalProduct.item, ignoreCase = true) && item.lineCode.equals(externalProduct.line, ignoreCase = true) }
                  .toList()
                if (found.isNotEmpty()) {
                  // Picks the first matching item that is not yet full and adds the product's
                  // itemQty. For example, quantity 2 with 1 scanned and itemQty 6 yields 7
                  // scanned.
                  val item = found.firstOrNull { it.quantityScanned < it.quantity }
                  if (item != null) {
                    state.updateItemScanned(
                      item = item,
                      tapped = false,
                      newScannedQty = item.quantityScanned + externalProduct.itemQty
                    )
                  } else {
                    // Every matching item is already full, so nothing is counted and a warning
                    // names the product.
                    state.copy(modal = Modal.Warning(
                      msg = LocalizedString.ItemFullyScanned(
                        item = "[${externalProduct.line}, ${externalProduct.item}, ${externalProduct.itemDescription}]"
                      )
                    ))
                  }
                } else {
                  state.copy(modal = Modal.Warning(LocalizedString.ItemNotFound(
                    item = "[${externalProduct.line}, ${externalProduct.item}, ${externalProduct.itemDescription}]"
                  )))
                }
              } else {
                // The barcode matched no product, so the raw scan is shown.
                state.copy(modal = Modal.Warning(LocalizedString.ItemNotFound(
                  item = scan
                )))
              }
            }
          }
        }
      }
    }
  }

  data class SubmitFinished(
    private val result: Result<Unit>
  ) : BuildRouteAction() {
    override fun Updater.apply() {
      result.fold(
        onSuccess = {
          setOutput(BuildRouteOutput.Finished)
        },
        onFailure = { error ->
          if (error is ExtraErrorException) {
            // An ExtraErrorException opens the force warning, keeping the error itself. Any other
            // error gets the generic warning.
            state = state.copy(modal = Modal.WarningForce(error))
          } else {
            state = state.copy(
              modal = Modal.Warning(LocalizedString.Error(error))
            )
          }
        }
      )
    }
  }

  /**
   * Any non-null tapped value, true or false, stamps the current time, while null clears it. Every
   * item equal to item is replaced in every order that contains it, so a stale copy of the item
   * updates nothing.
   */
  fun BuildRouteState.updateItemScanned(
    item: BuildRoute.Item,
    tapped: Boolean?,
    newScannedQty: Int
  ): BuildRouteState {
    val updItem = item.copy(
      pickupScanTime = if (tapped != null) System.currentTimeMillis() else null,
      pickupScanTapped = tapped,
      quantityScanned = newScannedQty
    )
    return copy(
      orders = orders.map { order ->
        if (order.details.contains(item)) {
          order.copy(
            details = order.details.map { if (it == item) updItem else it }
          )
        } else {
          order
        }
      },
    )
  }

  /**
   * invoice is force-unwrapped and throws for an order without one. Items start unscanned with
   * tapped false.
   */
  fun Order.toBuildRouteOrder() = BuildRoute.Order(
    id = this.id,
    invoice = this.invoice!!,
    destCustomerId = this.destination.toClient(),
    cod = this.isCod,
    notes = this.notes ?: "",
    timeInvoiced = null,
    details = items.map {
      BuildRoute.Item(
        id = it.id,
        quantity = it.quantity.toInt(),
        description = it.description ?: "",
        partNumber = it.partNumber ?: "",
        pickupScanTime = null,
        pickupScanTapped = false,
        quantityScanned = 0,
        lineCode = it.lineCode
      )
    }
  )

  /**
   * udId is left null, address2 is empty, and a missing city, state or zip becomes an empty
   * string.
   */
  private fun Location.toClient() = BuildRoute.Client(
    businessName = this.businessName,
    udId = null,
    addressId = BuildRoute.Address(
      address1 = this.address,
      address2 = "",
      city = this.city ?: "",
      state = this.state ?: "",
      zip = this.zip ?: "",
    )
  )
}
