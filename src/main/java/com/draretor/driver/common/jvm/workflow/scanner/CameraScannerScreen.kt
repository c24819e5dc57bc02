/*
 * Camera scanning screen state: whether to beep, and the callback that receives each scanned code.
 */
package com.draretor.driver.common.jvm.workflow.scanner

data class CameraScannerScreen(
	val beepOnScan: Boolean,
	val onScanned: (code: String) -> Unit
)
