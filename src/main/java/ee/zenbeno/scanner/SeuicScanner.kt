/*
 * Receives decoded barcodes from the device's scanner service as broadcasts and hands the text to
 * the delegate. The device itself is not configured, so the code only listens for the service's
 * action. The receiver is registered in `initScanner` (from `startScan` and `onResume`) and
 * unregistered in `deInitScanner` (from `onPause` and `destroy`). `filter` is non-null while
 * registered.
 */
package ee.zenbeno.scanner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.KeyEvent

/**
 * Implemented for SEUIC Cruise 2
 */
@SupportedScannerModels(ScannerModel("SEUIC", "CRUISE2"))
class SeuicScanner : ScannerModule() {

    /**
     * The broadcast action the scanner service sends; both the filter and the receiver's check use
     * it.
     */
    private val SCAN_OUTPUT_ACTION = "com.android.server.scannerservice.broadcast"
    private var error: String? = null
    private var filter: IntentFilter? = null

    override fun processActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Do nothing
    }

    override fun showScanButton(): Boolean {
        return false
    }

    override fun scanAutomatically(): Boolean {
        return true
    }

    override fun usesBroadcastIntents(): Boolean {
        return true
    }

    override fun startScan() {
        try {
            initScanner()
        } catch (e: Exception) {
            error = e.message
            alertError()
        }
    }

    private fun initScanner() {
        try {
            // A new filter is built on each call and also serves as the registered flag.
            filter = IntentFilter(SCAN_OUTPUT_ACTION)
            activity.applicationContext.registerReceiver(scanReceiver, filter)
        } catch (e: Exception) {
            error = e.message
            alertError()
        }
    }

    private fun deInitScanner() {
        // Skips unregistering when nothing is registered, such as a `destroy` right after
        // `onPause`.
        if (filter == null) return
        try {
            activity.applicationContext.unregisterReceiver(scanReceiver)
            // Reset only on success, so a failed unregister leaves the state as registered.
            filter = null
        } catch (e: Exception) {
            error = e.message
            alertError()
        }
    }

    override fun onResume() {
        super.onResume()
        initScanner()
    }

    override fun onPause() {
        super.onPause()
        deInitScanner()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun destroy() {
        super.destroy()
        deInitScanner()
    }

    /**
     * Sends the stored message to the delegate and clears it, so each failure is reported once.
     */
    private fun alertError() {
        error?.let {
            delegate.reportError(it)
            error = null
        }
    }

    private val scanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == SCAN_OUTPUT_ACTION) {
                // The decoded text comes from the "scannerdata" extra of the service broadcast.
                val data = intent.getStringExtra("scannerdata")
                delegate.codeScanned(data!!)
            }
        }
    }
}
