/*
 * Uses DataWedge to deliver scans as broadcast intents and forwards each barcode string to the
 * delegate. The first `initScanner` call broadcasts the profile configuration from
 * DataWedgeHelper. Every call then registers `scanReceiver` with the helper's filter. `onResume`
 * and `startScan` trigger it, and `onPause` and `destroy` unregister through `deInitScanner`.
 */
package ee.zenbeno.scanner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.KeyEvent

@SupportedScannerModels(ScannerModel("Zebra", "TC57X"))
class ZebraDWScanner : ScannerModule() {

    private var filter: IntentFilter? = null
    /**
     * A nullable Boolean that is tested with `== true`, so both null and false lead to sending the
     * configuration.
     */
    private var configured : Boolean? = false
    private var error: String? = null

    private val scanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // This matches the action that DataWedgeHelper writes into the profile's intent
            // output.
            if (intent.action == DataWedgeHelper.DATAWEDGE_INTENT_ACTION) {
                val data = intent.getStringExtra(DataWedgeHelper.DATAWEDGE_INTENT_KEY_DATA)
                delegate.codeScanned(data!!)
            }
        }
    }

    /** ScannerModule functions  */
    override fun startScan() {
        try {
            initScanner()
        } catch (e: Exception) {
            error = e.message
            alertError()
        }
    }

    override fun showScanButton(): Boolean {
        return false
    }

    override fun scanAutomatically(): Boolean {
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun usesBroadcastIntents(): Boolean {
        return true
    }

    override fun processActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Do nothing
    }

    override fun onResume() {
        super.onResume()
        initScanner()
    }

    override fun onPause() {
        super.onPause()
        deInitScanner()
    }

    /** Helper functions  */
    private fun alertError() {
        error?.let {
            delegate.reportError(it)
            error = null
        }
    }

    fun initScanner() {
        try {
            // The profile is configured once per module instance; later resumes only re-register
            // the receiver.
            if (configured == true)
            {
                // Already configured, just setup intent
            }
            else
            {
                val pkgName: String = activity.applicationContext.packageName
                // The intent is built for this app's package, so the profile applies to all of its
                // activities.
                val configureIntent: Intent = DataWedgeHelper.getConfigIntent(pkgName)

                activity?.let {
                    it.sendBroadcast(configureIntent)
                }

                // Set right after the broadcast is sent, without waiting for any reply.
                configured = true
            }

            // The helper getter returns a new filter each time; storing it here marks the receiver
            // as registered.
            filter = DataWedgeHelper.intentFilter

            activity.applicationContext.registerReceiver(scanReceiver, filter)

        } catch (e: Exception) {
            error = e.message
            alertError()
        }
    }

    fun deInitScanner() {
        // Does nothing when not registered, which covers `destroy` after `onPause`.
        if (filter == null) return
        try {
            activity.applicationContext.unregisterReceiver(scanReceiver)
            // Cleared only after unregistering succeeds.
            filter = null
        } catch (e: Exception) {
            error = e.message
            alertError()
        }
    }

    override fun destroy() {
        super.destroy()
        deInitScanner()
    }
}
