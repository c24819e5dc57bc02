/*
 * Starts a scanner chosen by module name, passes scanned Strings to onScanned, and stops it.
 */
package com.draretor.driver.common.jvm.platform

interface ScannerManager {
    fun start(scannerModule: String, onScanned: (String) -> Unit)
    fun stop()
}
