package com.draretor.driver.preferences

import android.os.Bundle
import android.text.InputType
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import com.draretor.driver.R
import com.draretor.driver.common.jvm.platform.NavApp
import timber.log.Timber
import java.util.Locale

class PreferencesFragment : PreferenceFragmentCompat() {

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    addPreferencesFromResource(R.xml.pref_main)

    val navApp = findPreference<ListPreference>(PrefKeys.nav_app)

    // The summary is set only when a value is stored, and that value must be the exact name of a
    // NavApp constant or valueOf throws.
    navApp?.summary = navApp?.value?.run { navAppSummary(NavApp.valueOf(this)) }

    // The summary follows the chosen unit entry, and returning true lets the new value be saved.
    findPreference<ListPreference>(PrefKeys.system_uom)
        ?.setOnPreferenceChangeListener { preference, newValue ->
          val index = (preference as ListPreference).findIndexOfValue(newValue as String)
          preference.summary = preference.entries[index]
          true
        }

    findPreference<EditTextPreference>(PrefKeys.ui_fuel_price)
        ?.setOnPreferenceChangeListener { _, value ->
          Timber.d("onFuelPriceChange: $value")
          true
        }

  }
}

/**
 * This covers every NavApp constant, so a new constant will not compile until it gets a label
 * here.
 */
fun navAppSummary(navApp: NavApp): String = when (navApp) {
  NavApp.SYSTEM -> "System default"
  NavApp.GMAPS -> "Google Maps"
  NavApp.WAZE -> "Waze"
  NavApp.HERE -> "Here"
  NavApp.STR -> "SmartTruckRoute"
  NavApp.HAMMER -> "Hammer"
}

private fun String.capitalizeWord(): String {
  return this.first().toString().toUpperCase(Locale.ROOT) + this.substring(1)
      .toLowerCase(Locale.ROOT)
}

private fun EditTextPreference.setup() {
  setOnBindEditTextListener { editText ->
    editText.inputType = InputType.TYPE_CLASS_NUMBER
    editText.setSelection(0, editText.text.length)
  }
}
