/*
 * Turns a ScannerManager's callback scanning into a Workflow Worker that emits each scanned code.
 * run starts the scanner for one module and stops it when collection ends. Factory holds the
 * manager, so callers supply only the module.
 */
package com.draretor.driver.common.jvm.workflow.scanner

import com.draretor.driver.common.jvm.platform.ScannerManager
import com.squareup.workflow1.Worker
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

class ScannerWorker(
	private val scannerManager: ScannerManager,
	private val scannerModule: String
) : Worker<String> {
	
	class Factory(private val scannerManager: ScannerManager) {
		fun create(scannerModule: String) =
			ScannerWorker(scannerManager, scannerModule)
	}
	
	override fun run(): Flow<String> = callbackFlow {
		scannerManager.start(scannerModule) { code ->
			launch {
				send(code)
			}
		}
		
		awaitClose {
			scannerManager.stop()
		}
	}
	
	/**
	 * When the module matches, Workflow keeps the running worker instead of restarting the
	 * scanner.
	 */
	override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
		return otherWorker is ScannerWorker &&
			otherWorker.scannerModule == scannerModule
	}
}
