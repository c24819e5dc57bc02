/*
 * Builds the app's settings screen from an XML preference resource and wires each entry to the
 * injected Prefs and KsPrefs stores. onCreatePreferences must route storage through
 * EncryptedPreferenceDataStore before inflating, then attach change and click handlers and fill in
 * summaries. setSummaries recomputes the summaries that depend on stored values, and it runs both
 * at setup and from a SharedPreferences listener that is registered at creation and removed in
 * onDestroy. Dark mode changes recreate the activity so the new mode takes effect, asking for
 * location permission first when AUTO is chosen.
 */
package com.draretor.driver.preferences

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.cioccarellia.ksprefs.KsPrefs
import com.draretor.driver.R
import com.draretor.driver.common.android.util.requestPermissionz
import com.draretor.driver.common.jvm.platform.DarkMode
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.platform.NavApp
import com.draretor.driver.common.jvm.platform.Prefs
import com.draretor.driver.common.jvm.workflow.notification.Notification
import ee.zenbeno.scanner.ScannerModule
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

class PreferencesFragment : PreferenceFragmentCompat() {
    private val ksPrefs: KsPrefs by inject()
    private val prefs: Prefs by inject()
    private val flavor: Flavor by inject()
    /**
     * Refreshes every dependent summary on any key change in the underlying KsPrefs store, not
     * only on keys shown here.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> setSummaries() }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before addPreferencesFromResource so the inflated preferences read and write through
        // this store rather than default SharedPreferences.
        preferenceManager.preferenceDataStore =
            EncryptedPreferenceDataStore(getKoin().get<KsPrefs>())

        addPreferencesFromResource(R.xml.preferences)

        ksPrefs.expose().registerOnSharedPreferenceChangeListener(listener)

        // Set version
        findPreference<Preference>("version")!!.summary = "10.0.16"

        // Set scanner name visibility
        findPreference<Preference>(getString(R.string.scanner_name_key))!!.isVisible = flavor != Flavor.OREILLY

        // Set dark mode preference & change appearance mode on change
        findPreference<Preference>(getString(R.string.dark_mode_key))!!.apply {
            // The casts in this file throw ClassCastException if the XML declares a different
            // preference type for the key.
            this as ListPreference
            setDarkModeSummary(this)
            // The list index equals the DarkMode ordinal, so R.array.dark_mode_entries must keep
            // the same order as the enum's constants.
            setValueIndex(prefs.darkMode.ordinal)
            setOnPreferenceChangeListener { _, newValue ->
                prefs.darkMode = DarkMode.valueOf(newValue as String)
                setDarkModeSummary(this)
                setValueIndex(prefs.darkMode.ordinal)
                // AUTO needs location permission; without it a rationale dialog is shown and
                // recreation waits until OK is pressed.
                if (newValue == "AUTO") {
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder(requireContext())
                            .setMessage(requireView().context.getString(R.string.location_permission_rationale))
                            .setPositiveButton(R.string.ok) { dialog, _ ->
                                requireActivity().lifecycleScope.launch {
                                    withContext(Dispatchers.Main) {
                                        activity?.requestPermissionz(listOf(Manifest.permission.ACCESS_FINE_LOCATION), R.string.allow_location)
                                    }
                                    // Runs after the permission request call regardless of the
                                    // user's answer.
                                    activity?.recreate()
                                }
                                dialog.dismiss()
                            }
                            .show()
                    } else {
                        requireActivity().recreate()
                    }
                } else {
                    requireActivity().recreate()
                }
                // Returning false stops the ListPreference from saving newValue itself; the value
                // lives in prefs.darkMode and the index was set by hand above.
                false
            }
        }

        // Set nav app summary
        findPreference<Preference>(requireContext().getString(R.string.nav_app_key))!!.apply {
            this as ListPreference
            summary = navAppSummary(prefs.navApp)
        }

        // Show a warning dialog before opening the settings screen for the tracking notification channel
        findPreference<Preference>(requireContext().getString(R.string.prevent_doze_key))!!.apply {
            this as CheckBoxPreference
            setOnPreferenceClickListener {
                // On API 26+ the positive button opens the channel settings; below that it only
                // closes the dialog.
                val notifyUsers = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.warning).uppercase(Locale.getDefault()))
                    .setMessage(getString(R.string.prevent_doze_notification))
                    .setNegativeButton(getString(android.R.string.cancel), null)
                    .setPositiveButton(if (notifyUsers) getString(R.string.open_settings) else getString(android.R.string.ok)) { _, _ ->
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
                                putExtra(
                                    Settings.EXTRA_APP_PACKAGE,
                                    requireContext().applicationContext.packageName
                                )
                                // The channel id passed is the enum constant's name, so it must
                                // match the id used when the Tracking channel is created.
                                putExtra(Settings.EXTRA_CHANNEL_ID, Notification.Channel.Tracking.name)
                                startActivity(this)
                            }
                        }
                    }
                    .show()

                // Returning false leaves the click unconsumed, so the preference's default click
                // handling still runs.
                false
            }
        }

        // Set scanner model entries; the stored value is the index of the model
        findPreference<Preference>(getString(R.string.scannerNamePref))!!.apply {
            this as ListPreference
            // Entry values are list indexes stored as strings, e.g. "2" selects the third
            // supported model.
            entries = ScannerModule.getScannerModuleEntries()
            entryValues = ScannerModule.getScannerModuleValues()
            setOnPreferenceChangeListener { _, newValue ->
                val scannerModelId = (newValue as String).toInt()
                val module = (ScannerModule.supportedModels()[scannerModelId] as ScannerModule.ScannerModelToModule).module
                prefs.scannerModule = module
                // Returning true lets the preference persist the index string, which setSummaries
                // later reads back.
                true
            }
        }

        // Clear app data
        findPreference<Preference>("clearAppData")!!.apply {
            setOnPreferenceClickListener {
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.warning).uppercase(Locale.getDefault()))
                    .setMessage(getString(R.string.clear_app_data_description))
                    .setNegativeButton(getString(android.R.string.cancel), null)
                    .setPositiveButton(getString(android.R.string.ok)) { _, _ ->
                        Runtime.getRuntime().exec("pm clear ${requireContext().packageName}")
                    }
                    .show()
                false
            }
        }

        // Initial fill; later updates come from the listener.
        setSummaries()
    }

    private fun setDarkModeSummary(preference: ListPreference) {
        // Uses the same ordinal-to-index mapping as the list value, so a shorter entries array
        // would throw.
        preference.summary = resources.getStringArray(R.array.dark_mode_entries)[prefs.darkMode.ordinal]
    }

    private fun setSummaries() {
        // Set sync interval summary
        findPreference<Preference>(getString(R.string.sync_interval_key))!!.apply {
            this as ListPreference
            summary = getString(R.string.sync_interval_summary, prefs.syncIntervalSec)
        }

        findPreference<Preference>(getString(R.string.scannerNamePref))!!.apply scanner@{
            this as ListPreference

            // An empty string means no model was ever chosen; the summary is then left as declared
            // in XML.
            if (ksPrefs.pull(getString(R.string.scannerNamePref), "").isNotEmpty()) {
                val scannerModelId = ksPrefs.pull<String>(getString(R.string.scannerNamePref)).toInt()
                // The stored index is trusted as-is; one beyond the entries array throws.
                setValueIndex(scannerModelId)
                summary = entries[scannerModelId]
            }

            // Hide scan automatically if the scannerNamePref is set to Camera
            findPreference<Preference>(getString(R.string.open_camera_scanner_automatically_key))!!.apply {
                this as CheckBoxPreference
                // Compares against the displayed entry text, so renaming that entry or leaving the
                // model unset hides the checkbox.
                isVisible = this@scanner.summary == "Camera Scanner"
            }
        }

        // Set nav app summary
        findPreference<Preference>(requireContext().getString(R.string.nav_app_key))!!.apply {
            this as ListPreference
            summary = navAppSummary(prefs.navApp)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreatePreferences so the listener doesn't outlive the
        // fragment.
        ksPrefs.expose().unregisterOnSharedPreferenceChangeListener(listener)
    }
}

/**
 * A when expression over an enum must be exhaustive, so adding a NavApp constant fails to compile
 * until a label is added here.
 */
fun navAppSummary(navApp: NavApp): String = when (navApp) {
    NavApp.SYSTEM -> "System default"
    NavApp.GMAPS -> "Google Maps"
    NavApp.WAZE -> "Waze"
    NavApp.HERE -> "Here"
    NavApp.STR -> "SmartTruckRoute"
    NavApp.HAMMER -> "Hammer"
}
