/*
 * Bridges a barcode scanner module to a plain callback: start stores the callback, attaches a
 * headless ScannerFragment to the current activity and listens for a local scan broadcast, and
 * stop detaches both. The fragment creates and drives the ScannerModule named by its argument. It
 * forwards key events that arrive as local KEY_CODE_BROADCAST intents to that module. It turns
 * each codeScanned report into a SCAN_BROADCAST, which the manager's receiver hands to the
 * callback. The two sides share no object, only the broadcast actions and extras in the companion
 * object, and start must run before stop.
 */
package com.draretor.driver.common.android.platform

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.draretor.driver.common.jvm.platform.ScannerManager
import ee.zenbeno.scanner.BlueToothScanner
import ee.zenbeno.scanner.ScannerModule
import ee.zenbeno.scanner.ZXingScanner
import org.koin.android.ext.android.getKoin

class AndroidScannerManager(private val context: Context) : ScannerManager {
    private val scanBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The non-null assertion relies on codeScanned, the sender in this file, always
            // putting SCAN_EXTRA; an intent without it would throw here.
            onScannedCallback(intent.getStringExtra(SCAN_EXTRA)!!)
        }
    }

    // the current activity is resolved through Koin
    private fun getActivity() = (context.applicationContext as Application).getKoin().get<FragmentActivity>()

    private var scannerCallbackFragment: ScannerFragment? = null

    /**
     * The receiver reads this only after start has assigned it, because start registers the
     * receiver after the assignment.
     */
    private lateinit var onScannedCallback: (String) -> Unit  // receives each scanned code

    /** Start scan codes. This system is based on setting the result in a callback so we need to be notified when the scan is done. */
    override fun start(scannerModule: String, onScanned: (String) -> Unit) {
        this.onScannedCallback = onScanned

        // An already attached fragment is reused as it is, so its module keeps the argument of the
        // first start; only a newly created fragment gets this scannerModule.
        scannerCallbackFragment = getActivity().supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as ScannerFragment?
            ?: ScannerFragment().apply {
                arguments = bundleOf(SCANNER_MODULE_ARG to scannerModule)
                scannerCallbackFragment = this
                // The transaction is executed synchronously, even after state has been saved,
                // rather than being scheduled for later.
                this@AndroidScannerManager.getActivity().supportFragmentManager.beginTransaction().add(this, FRAGMENT_TAG).commitNowAllowingStateLoss()
            }

        // Unregistering first keeps a single registration when start is called repeatedly without
        // stop.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(scanBroadcastReceiver)
        LocalBroadcastManager.getInstance(context).registerReceiver(scanBroadcastReceiver, IntentFilter(SCAN_BROADCAST))
    }

    override fun stop() {
        // stop presupposes a prior start: with no fragment recorded the non-null assertion throws.
        getActivity().supportFragmentManager.beginTransaction().remove(scannerCallbackFragment!!).commitNowAllowingStateLoss()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(scanBroadcastReceiver)
    }

    /** This fragment exists solely to receive callbacks from the bar code scanner */
    class ScannerFragment : Fragment(), ScannerModule.ScannerDelegate {
        private var scannerModule: ScannerModule? = null  // for retained fragments this is initialized in onCreate

        private val keyCodeBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing key code extra yields -1.
                val keyCode = intent.getIntExtra(KEY_CODE_EXTRA, -1)
                val character: Char? = if (intent.hasExtra(CHARACTER_EXTRA)) intent.getCharExtra(CHARACTER_EXTRA, ' ') else null

                // Key-up takes precedence; on key-down the character is forwarded only to a
                // BlueToothScanner, e.g. keyCode 29 with character 'a' reaches any other module as
                // onKeyDown(29, null).
                when {
                    intent.getBooleanExtra(IS_KEY_UP_EVENT_EXTRA, false) -> {
                        // key up event
                        scannerModule?.onKeyUp(keyCode, null)
                    }
                    scannerModule is BlueToothScanner && character != null -> {
                        // key down event, character available
                        scannerModule?.onKeyDown(keyCode, character)
                    }
                    else -> {
                        // key down event, character not available
                        scannerModule?.onKeyDown(keyCode, null)
                    }
                }
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Retaining the instance keeps this fragment, its module and its registered receiver
            // across activity recreation, so onCreate and onDestroy are not repeated on a
            // configuration change.
            retainInstance = true

            scannerModule = ScannerModule.createInstance(requireArguments().getString(SCANNER_MODULE_ARG))
                // the ZXing scanner is not driven from this fragment
                .let {
                    // A ZXingScanner is dropped, leaving scannerModule null so every later call
                    // through ?. does nothing and no scan is started here.
                    if (it is ZXingScanner) null else it
                }
                ?.also { it.initialize(this) }
                ?.also { it.startScan() }

            // receive broadcast for keylistener
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(keyCodeBroadcastReceiver, IntentFilter(KEY_CODE_BROADCAST))
        }

        override fun onPause() {
            super.onPause()
            // Modules that use broadcast intents are shut down on pause, others only paused;
            // onResume below is sent to either kind.
            if (scannerModule?.usesBroadcastIntents() == true) {
                scannerModule?.shutdown()
            } else {
                scannerModule?.onPause()
            }
        }

        override fun onResume() {
            super.onResume()

            scannerModule?.onResume()
        }

        override fun onDestroy() {
            super.onDestroy()

            // The key receiver is removed before destroy so no key event reaches a module being
            // torn down; any exception from destroy is swallowed and the module is cleared
            // regardless.
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(keyCodeBroadcastReceiver)

            try {
                scannerModule?.destroy()
            } catch (_: Exception) {
            } finally {
                scannerModule = null
            }
        }

        override fun codeScanned(code: String) {
            // The fragment holds no reference to the manager; the code reaches the callback only
            // through this local broadcast.
            val intent = Intent(SCAN_BROADCAST).putExtra(SCAN_EXTRA, code)
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        }

        override fun reportError(error: String) {
            // The OK button has no listener and only dismisses the dialog.
            AlertDialog.Builder(requireContext()).setMessage(error).setPositiveButton(android.R.string.ok, null).show()
        }
    }

    companion object {
        /**
         * The simple class name serves both to find an existing fragment in start and as the tag
         * when adding a new one.
         */
        private val FRAGMENT_TAG = ScannerFragment::class.simpleName
        // broadcast the scan result
        private const val SCAN_BROADCAST = "com.draretor.driver.rewrite.SCANS"
        private const val SCAN_EXTRA = "com.draretor.driver.rewrite.SCAN_EXTRA"
        // scanner module
        private const val SCANNER_MODULE_ARG = "com.draretor.driver.rewrite.SCANNER_MODULE_ARG"
        // broadcast keylistener
        const val KEY_CODE_EXTRA = "KEY_CODE_UP_EXTRA"
        /**
         * Unlike the scan constants, the key-event action and extras are public, so code outside
         * this class can send KEY_CODE_BROADCAST intents to the fragment's receiver.
         */
        const val IS_KEY_UP_EVENT_EXTRA = "IS_KEY_UP_EVENT_EXTRA"
        const val CHARACTER_EXTRA = "CHARACTER_EXTRA"
        const val KEY_CODE_BROADCAST = "KEY_CODE_BROADCAST"
    }
}
