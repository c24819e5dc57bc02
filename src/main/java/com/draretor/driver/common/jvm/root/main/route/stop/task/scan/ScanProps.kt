/*
 * Holds the state of a stop's scanning step and lists which required scans are still missing.
 * missingRequiredScans takes the order, item and package tasks that are present and required. For
 * each one it turns the entities not yet scanned into display strings: order invoices, item labels
 * or package text.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.scan

import com.draretor.driver.common.jvm.data.domain.model.Preferences
import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask.Type
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import kotlinx.coroutines.runBlocking

data class ScanProps(
  val orders: List<Order>,
  val ordersTask: ComputedTask<Type.Scan.Orders, Response.Scanning>?,
  val itemsTask: ComputedTask<Type.Scan.Items, Response.Scanning>?,
  val packagesTask: ComputedTask<Type.Scan.Packages, Response.Scanning>?,
  val unknownScans: Set<String>,
  val preferences: Preferences,
  val isPhotosTaskAvailable: Boolean,
  val allowScanTaps: Boolean,
) {

  /**
   * listOfNotNull drops absent tasks, so the result is empty when no required task exists; strings
   * come in order, item, package order.
   */
  fun missingRequiredScans(
    externalProductsSearcher: ExternalProductsSearcher,
  ): List<String> = listOfNotNull(
    ordersTask,
    itemsTask,
    packagesTask,
  )
    .filter { it.required }
    .flatMap { task ->
      when (val type = task.type) {
        is Type.Scan.Orders -> type.orders
          .filter { order -> !task.isScanned(order.id) }
          .map { order -> order.invoice!! }
        is Type.Scan.Items -> {
          val items = type.items
            .filter { item -> !task.isScanned(item.id) }
            .filterNot { item ->
              val badScanItems = itemsTask!!.mismatchedQuantities
              // An item is left out when any mismatched-quantity entry shares its id.
              badScanItems.any { it.id == item.id }
            }
          // Prefer the matching external product line; fall back to the part number
          items
            .map {
              it.description?.let {
                // runBlocking blocks the calling thread once per described item, running the
                // searches one after another.
                runBlocking { externalProductsSearcher.getProductMatchingLine(it) }
              }?.let {
                "[${it.line}, ${it.item}, ${it.itemDescription}]"
              } ?: (it.partNumber ?: "")
            }
        }
        is Type.Scan.Packages -> type.packages
          .filter { pkg -> !task.isScanned(pkg.id) }
          .map { it.text }
      }
    }
}
