/*
 * Builds the broadcast that sets up a DataWedge scanning profile for one app package, and the
 * matching filter for receiving its scan results. The config intent nests bundles: a profile
 * bundle holds a list of three plugin bundles (barcode input, intent output, keystroke output)
 * plus the list of apps the profile applies to. A caller sends the config broadcast first, then
 * registers a receiver with `intentFilter`. The action and default category the profile writes
 * into its output intents are the same ones the filter matches.
 */
package ee.zenbeno.scanner

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

object DataWedgeHelper {

    const val DATAWEDGE_INTENT_ACTION = "com.dwbasicintent1.ACTION"
    const val DATAWEDGE_INTENT_KEY_DATA = "com.symbol.datawedge.data_string"

    /**
     * Each plugin bundle carries PLUGIN_NAME, RESET_CONFIG and its settings under PARAM_LIST, and
     * all three are attached under PLUGIN_CONFIG. The returned intent is only built here; the
     * caller must broadcast it.
     */
    fun getConfigIntent(packageName: String): Intent {
        val profileConfig = Bundle()
        profileConfig.putString("PROFILE_NAME", "ExtraDriverProfile")
        profileConfig.putString("PROFILE_ENABLED", "true")
        // CREATE_IF_NOT_EXIST makes the configure call usable on a device where the profile does
        // not exist yet.
        profileConfig.putString("CONFIG_MODE", "CREATE_IF_NOT_EXIST")
        val barcodeConfig = Bundle()
        barcodeConfig.putString("PLUGIN_NAME", "BARCODE")

        barcodeConfig.putString("RESET_CONFIG", "true")
        val barcodeProps = Bundle()
        barcodeProps.putString("scanner_selection", "auto")
        barcodeProps.putString("scanner_input_enabled", "true")
        barcodeConfig.putBundle("PARAM_LIST", barcodeProps)
        val intentConfig = Bundle()
        val intentProps = Bundle()
        intentConfig.putString("PLUGIN_NAME", "INTENT")
        intentConfig.putString("RESET_CONFIG", "true")
        intentProps.putString("intent_output_enabled", "true")
        // This action must stay equal to the one in `intentFilter` and the check in
        // ZebraDWScanner's receiver, or scans never reach the app.
        intentProps.putString("intent_action", DATAWEDGE_INTENT_ACTION)
        intentProps.putString(
            "intent_category",
            Intent.CATEGORY_DEFAULT
        )
        intentProps.putInt("intent_delivery", 2)
        intentConfig.putBundle("PARAM_LIST", intentProps)
        val keystrokeConfig = Bundle()
        keystrokeConfig.putString("PLUGIN_NAME", "KEYSTROKE")
        keystrokeConfig.putString("RESET_CONFIG", "true")
        val keystrokeProps = Bundle()
        // Keystroke output is turned off, so scans arrive only as intents and are not also typed
        // into the focused view.
        keystrokeProps.putString("keystroke_output_enabled", "false")
        keystrokeConfig.putBundle("PARAM_LIST", keystrokeProps)
        val pluginConfigs = ArrayList<Bundle>()
        pluginConfigs.add(intentConfig)
        pluginConfigs.add(barcodeConfig)
        pluginConfigs.add(keystrokeConfig)
        profileConfig.putParcelableArrayList("PLUGIN_CONFIG", pluginConfigs)
        val appConfig = Bundle()
        appConfig.putString("PACKAGE_NAME", packageName)
        // The "*" entry binds the profile to every activity of the given package, so it stays
        // active across screens.
        appConfig.putStringArray("ACTIVITY_LIST", arrayOf("*"))
        profileConfig.putParcelableArray("APP_LIST", arrayOf(appConfig))
        val i = Intent()
        i.action = "com.symbol.datawedge.api.ACTION"
        i.putExtra("com.symbol.datawedge.api.SET_CONFIG", profileConfig)
        return i
    }

    /**
     * A custom getter, so each read builds a new filter with the same action and category.
     */
    val intentFilter: IntentFilter
        get() = IntentFilter().apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addAction(DATAWEDGE_INTENT_ACTION)
        }
}
