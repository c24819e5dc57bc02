/*
 * Signature capture screen state: optional disclaimer and signature URI, invoice strings, the
 * embedded name screen, and callbacks for signing and clearing.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.collectsignature

import com.draretor.driver.common.jvm.root.main.route.stop.task.collectname.CollectNameScreen

data class CollectSignatureScreen(
  val signatureDisclaimer: String?,
  val signatureUri: String?,
  val invoices: List<String>,
  val collectNameScreen: CollectNameScreen,
  val onSigned: (String) -> Unit,
  val onClearSignatureClicked: () -> Unit
)
