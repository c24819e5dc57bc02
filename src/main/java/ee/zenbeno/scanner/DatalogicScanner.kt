/*
 * Configures the Datalogic decoder to send decoded barcodes as broadcast intents instead of
 * keyboard input, and forwards each barcode string to the delegate. `initScanner` creates the
 * BarcodeManager once and registers `scanReceiver`. `startScan` and `onResume` both call it.
 * `deInitScanner` unregisters from `onPause` and `destroy`, and a non-null `filter` marks that the
 * receiver is registered. Failures are stored in `error` and then passed on by `alertError`.
 */
package ee.zenbeno.scanner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.KeyEvent
import com.datalogic.decode.BarcodeManager
import com.datalogic.decode.configuration.IntentDeliveryMode
import com.datalogic.decode.configuration.ScannerProperties

@SupportedScannerModels(ScannerModel("Datalogic", "Memor 11"))
class DatalogicScanner : ScannerModule() {

    /**
     * Non-null only while `scanReceiver` is registered; `deInitScanner` relies on this.
     */
    private var filter: IntentFilter? = null
    private var config: ScannerProperties? = null
    private var error: String? = null
    /**
     * Created on the first `initScanner` call and kept for the life of the module.
     */
    private var manager: BarcodeManager? = null

    private val scanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, wedgeIntent: Intent) {
            if (wedgeIntent.action == ACTION_BROADCAST_RECEIVER) {
                val data = wedgeIntent.getStringExtra(EXTRA_DATA_STRING)
                // The string extra is passed on as read, so it is null when the intent lacks it.
                delegate.codeScanned(data)
            }
        }
    }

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

    fun initScanner() {
        try {
            // The decoder is set up only on the first call. Later calls (each resume) just
            // re-register the receiver.
            if (null == manager) {
                manager = BarcodeManager()
                config = ScannerProperties.edit(manager)
                // Keyboard wedge off and intent wedge on, with the action and category from the
                // companion object. The filter below must match these exact values for scans to
                // arrive.
                config!!.keyboardWedge.enable.set(false)
                config!!.intentWedge.enable.set(true)
                config!!.intentWedge.action.set(ACTION_BROADCAST_RECEIVER)
                config!!.intentWedge.category.set(CATEGORY_BROADCAST_RECEIVER)
                config!!.intentWedge.deliveryMode.set(IntentDeliveryMode.BROADCAST)
                // Nothing is written to the decoder until `store` runs.
                config!!.store(manager, false)
            }
            filter = IntentFilter().apply {
                addAction(ACTION_BROADCAST_RECEIVER)
                addCategory(CATEGORY_BROADCAST_RECEIVER)
            }
            activity.applicationContext.registerReceiver(scanReceiver, filter)
        } catch (e: Exception) {
            error = e.message
            alertError()
        }
    }

    fun deInitScanner() {
        // An early return when not registered, so `onPause` followed by `destroy` does not
        // unregister twice.
        if (filter == null) return
        try {
            activity.applicationContext.unregisterReceiver(scanReceiver)
            // Cleared only after unregistering succeeds. If it throws, the module still counts as
            // registered.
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
     * Reports the pending message once and resets it, so a later `alertError` without a new
     * failure reports nothing.
     */
    private fun alertError() {
        error?.let {
            delegate.reportError(it)
            error = null
        }
    }

    companion object {

        /**
         * These values are written into the decoder configuration and matched by the receiver and
         * its filter. Changing one changes all of them.
         */
        const val ACTION_BROADCAST_RECEIVER = "com.datalogic.examples.decode_action"
        const val CATEGORY_BROADCAST_RECEIVER = "com.datalogic.examples.decode_category"
        const val EXTRA_DATA_STRING = "com.datalogic.decode.intentwedge.barcode_string"
        val EXTRA_DATA = "com.datalogic.decode.intentwedge" + ".barcode_data"
        const val EXTRA_TYPE = "com.datalogic.decode.intentwedge" + ".barcode_type"
    }
}
