/*
 * Immutable render state for the build-route screen: the text input, the scanned invoices and the
 * clients with their grouped orders, plus the callbacks the UI invokes.
 */
package com.draretor.driver.common.jvm.root.main.menu.buildroute

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ScanScreen
import com.squareup.workflow1.ui.TextController

data class BuildRouteScreen(
  val input: TextController,
  val clients: List<Client>,
  val invoices: List<String>,
  val completeButtonText: LocalizedString,
  val onRemoveInvoice: (code: String) -> Unit,
  val onCamScanClicked: () -> Unit,
  val onSearch: () -> Unit,
  val onCompleteClicked: (() -> Unit)?,
  val onBluetoothScanClicked: (() -> Unit)?,
  val isBluetoothScanning: Boolean,
) {
  data class Client(
    val name: String,
    val address: String,
    val orders: List<ScanScreen.Group>
  )
}
