/*
 * Backs the app's Prefs settings with a KsPrefs store, one stored key per property. Most
 * properties are delegated through prefs.dynamic, using either a fixed key or one read from string
 * resources, plus a default for when nothing is stored. The site name history, dark mode and
 * navigation app have hand-written accessors. The history is kept as one joined string, and the
 * two enums are stored by constant name.
 */
package com.draretor.driver.preferences

import android.content.Context
import com.cioccarellia.ksprefs.KsPrefs
import com.cioccarellia.ksprefs.dynamic
import com.draretor.driver.R
import com.draretor.driver.common.jvm.platform.DarkMode
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.platform.NavApp
import com.draretor.driver.common.jvm.platform.Prefs
import ee.zenbeno.scanner.ScannerModule
import java.util.UUID

class AndroidPrefs(
    private val context: Context,
    private val flavor: Flavor,
    private val prefs: KsPrefs,
) : Prefs {

    /**
     * The default is a random UUID with its hyphens removed, which leaves 32 hex characters.
     */
    override var dbPassword: String by prefs.dynamic("dbPassword") { UUID.randomUUID().toString().replace("-", "") }

    override var lastPin: String by prefs.dynamic("lastPin", "")

    override var lastSiteUrl: String by prefs.dynamic("lastSiteUrl", "")

    override var autoFillPin: Boolean by prefs.dynamic("autoFillPin", false)

    /**
     * With nothing stored, "" splits to [""] and the filter drops it, so the result is an empty
     * set. An entry that itself contains the separator comes back as several entries.
     */
    override var siteNameHistory: Set<String>
        get() = prefs.pull("siteNameHistory", "").split(SEPARATOR).filter { it.isNotEmpty() }.toSet()
        set(value) {
            prefs.push("siteNameHistory", value.joinToString(SEPARATOR))
        }

    override var speakMessages: Boolean by prefs.dynamic(context.getString(R.string.speak_messages_key)) { false }

    override var rereadMessages: Boolean by prefs.dynamic(context.getString(R.string.reread_messages_key)) { false }

    override var syncIntervalSec: Int by prefs.dynamic(context.getString(R.string.sync_interval_key)) { 60 }

    override var autoOpenCamScanner: Boolean
            by prefs.dynamic(
                context.getString(R.string.open_camera_scanner_automatically_key)
            ) {
                flavor == Flavor.NAPA // default true for napa, false for the rest
            }

    override var scannerModule: String
            by prefs.dynamic(
                context.getString(R.string.scanner_module_key)
            ) {
                // This default needs at least one supported model whose module is non-null.
                ScannerModule.supportedModels().first().module!!
            }

    override var warnOfUnknownScans: Boolean by prefs.dynamic(context.getString(R.string.warn_of_unknown_scans_key)) { false }

    override var navigateByAddress: Boolean by prefs.dynamic(context.getString(R.string.navigate_by_address_key)) { false }

    override var acceptedPrivacy: Boolean by prefs.dynamic(context.getString(R.string.accepted_privacy_key)) { false }

    override var darkMode: DarkMode
        get() {
            val previousValue = prefs.pull(context.getString(R.string.dark_mode_key), "OFF")
            // A stored value that is not a constant name makes valueOf throw. It is then read as
            // an ordinal, so "1" selects DarkMode.values()[1].
            return try {
                DarkMode.valueOf(
                    previousValue
                )
            } catch (e: Exception) {
                // Writing through the setter replaces the ordinal with the constant name, so later
                // reads succeed in valueOf.
                darkMode = DarkMode.values()[previousValue.toInt()]
                DarkMode.values()[previousValue.toInt()]
            }
        }
        set(value) {
            prefs.push(context.getString(R.string.dark_mode_key), value.name)
        }

    override var immediatelyDeleteUploadedPics: Boolean by prefs.dynamic(context.getString(R.string.immediately_delete_uploaded_pics_key)) { false }

    override var navApp: NavApp
        get() {
            val previousValue = prefs.pull(context.getString(R.string.nav_app_key), "SYSTEM")
            // Same name-or-ordinal handling as darkMode: an ordinal such as "0" maps to
            // NavApp.values()[0] and is rewritten as its name.
            return try {
                NavApp.valueOf(
                    previousValue
                )
            } catch (e: Exception) {
                navApp = NavApp.values()[previousValue.toInt()]
                NavApp.values()[previousValue.toInt()]
            }
        }
        set(value) {
            prefs.push(context.getString(R.string.nav_app_key), value.name)
        }

    override var preventDoze: Boolean by prefs.dynamic(context.getString(R.string.prevent_doze_key)) { false }

    companion object {
        // the site name history is stored as one string, its entries joined by this separator
        private const val SEPARATOR = "::::::"
    }
}
