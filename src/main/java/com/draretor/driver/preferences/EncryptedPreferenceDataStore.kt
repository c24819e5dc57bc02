/*
 * Adapts a KsPrefs instance to the androidx PreferenceDataStore interface, so preference screens
 * read and write through it. Each typed put pushes the value under its key, and each typed get
 * pulls it with the caller's default.
 */
package com.draretor.driver.preferences

import androidx.preference.PreferenceDataStore
import com.cioccarellia.ksprefs.KsPrefs

/**
 * Preference data store offering basic storage needs, backed by [KsPrefs].
 */
class EncryptedPreferenceDataStore(private val prefs: KsPrefs) : PreferenceDataStore() {

    override fun putBoolean(key: String, value: Boolean) {
        prefs.push(key, value)
    }

    override fun putFloat(key: String, value: Float) {
        prefs.push(key, value)
    }

    override fun putInt(key: String, value: Int) {
        prefs.push(key, value)
    }

    override fun putLong(key: String, value: Long) {
        prefs.push(key, value)
    }

    override fun putString(key: String, value: String?) {
        // A null value throws NullPointerException here, so a null string is never pushed.
        prefs.push(key, value!!)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean =
        prefs.pull(key, defValue)

    override fun getFloat(key: String, defValue: Float): Float =
        prefs.pull(key, defValue)

    override fun getInt(key: String, defValue: Int): Int =
        prefs.pull(key, defValue)

    override fun getLong(key: String, defValue: Long): Long =
        prefs.pull(key, defValue)

    override fun getString(key: String, defValue: String?): String? =
        try {
            // The string is pulled by class with no default, so any exception from this read is
            // caught and defValue is returned instead.
            prefs.pull(key, String::class)
        } catch (e: Exception) {
            defValue
        }
}
