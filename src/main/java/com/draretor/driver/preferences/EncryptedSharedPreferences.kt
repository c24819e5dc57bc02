/*
 * Exposes a KsPrefs instance through the SharedPreferences interface for code that expects that
 * API. Reads go straight to KsPrefs pulls, and edit() hands back an Editor bound to the same
 * instance. Each put or remove on that Editor reaches KsPrefs at once, and apply or commit then
 * asks KsPrefs to save. Listeners, getAll and string sets are not supported.
 */
package com.draretor.driver.preferences

import android.content.SharedPreferences
import com.cioccarellia.ksprefs.KsPrefs
import com.cioccarellia.ksprefs.config.model.CommitStrategy

/**
 * [SharedPreferences] adapter backed by [KsPrefs]; unsupported operations throw
 * [UnsupportedOperationException].
 */
class EncryptedSharedPreferences(private val ksPrefs: KsPrefs) : SharedPreferences {

    override fun contains(key: String): Boolean = ksPrefs.exists(key)
    override fun getAll(): Map<String, *> = throw UnsupportedOperationException()
    /**
     * Each call builds a new Editor, but every Editor shares this ksPrefs, so edits are not kept
     * separate per editor.
     */
    override fun edit(): SharedPreferences.Editor = Editor(ksPrefs)
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) = throw UnsupportedOperationException()
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) = throw UnsupportedOperationException()
    override fun getBoolean(key: String, defValue: Boolean): Boolean = ksPrefs.pull(key, defValue)
    override fun getFloat(key: String, defValue: Float): Float = ksPrefs.pull(key, defValue)
    override fun getInt(key: String, defValue: Int): Int = ksPrefs.pull(key, defValue)
    override fun getLong(key: String, defValue: Long): Long = ksPrefs.pull(key, defValue)
    /**
     * Pulled by class without a default, so any exception becomes defValue; a null key or missing
     * value depends on how KsPrefs reacts.
     */
    override fun getString(key: String, defValue: String?): String? = try {
        ksPrefs.pull(key, String::class)
    } catch (e: Exception) {
        defValue
    }
    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String> = throw UnsupportedOperationException()
    /**
     * Puts return this so calls can be chained; a null string in putString throws
     * NullPointerException.
     */
    class Editor(private val ksPrefs: KsPrefs) : SharedPreferences.Editor {
        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            ksPrefs.push(key, value)
            return this
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            ksPrefs.push(key, value)
            return this
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            ksPrefs.push(key, value)
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            ksPrefs.push(key, value)
            return this
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            ksPrefs.push(key, value!!)
            return this
        }

        override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor = throw UnsupportedOperationException()

        // Clears the store exposed by KsPrefs through its own editor and apply, so this takes
        // effect without waiting for this Editor's apply or commit.
        override fun clear(): SharedPreferences.Editor {
            ksPrefs.expose().edit().clear().apply()
            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            ksPrefs.remove(key)
            return this
        }

        override fun apply() {
            ksPrefs.save(CommitStrategy.APPLY)
        }

        // Returns true whenever save returns without throwing; its outcome is not checked.
        override fun commit(): Boolean {
            ksPrefs.save(CommitStrategy.COMMIT)
            return true
        }
    }
}
