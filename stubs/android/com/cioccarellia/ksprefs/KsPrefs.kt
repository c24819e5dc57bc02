// Stand-in for ksprefs (com.cioccarellia:ksprefs, not served by Maven Central): only the members this project calls.
// Values are kept as plain strings in a private SharedPreferences file. The configured
// encryption type is accepted and not applied.
package com.cioccarellia.ksprefs

import android.content.Context
import android.content.SharedPreferences
import com.cioccarellia.ksprefs.config.KspConfig
import com.cioccarellia.ksprefs.config.model.CommitStrategy
import kotlin.reflect.KClass

class KsPrefs(
    context: Context,
    config: (KspConfig) -> Unit = {},
) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    init {
        config(KspConfig())
    }

    fun pull(key: String, fallback: Boolean): Boolean = pullOrNull(key, Boolean::class) ?: fallback

    fun pull(key: String, fallback: Float): Float = pullOrNull(key, Float::class) ?: fallback

    fun pull(key: String, fallback: Int): Int = pullOrNull(key, Int::class) ?: fallback

    fun pull(key: String, fallback: Long): Long = pullOrNull(key, Long::class) ?: fallback

    fun pull(key: String, fallback: String): String = pullOrNull(key, String::class) ?: fallback

    /**
     * Throws [NoSuchElementException] when nothing readable as [kclass] is stored under [key].
     */
    fun <T : Any> pull(key: String, kclass: KClass<T>): T =
        pullOrNull(key, kclass) ?: throw NoSuchElementException("No ${kclass.java.simpleName} stored under \"$key\"")

    inline fun <reified T : Any> pull(key: String): T = pull(key, T::class)

    fun push(key: String, value: Boolean) = pushRaw(key, value.toString())

    fun push(key: String, value: Float) = pushRaw(key, value.toString())

    fun push(key: String, value: Int) = pushRaw(key, value.toString())

    fun push(key: String, value: Long) = pushRaw(key, value.toString())

    fun push(key: String, value: String) = pushRaw(key, value)

    fun exists(key: String): Boolean = prefs.contains(key)

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    /**
     * Every push is already applied; COMMIT also waits until the file is written.
     */
    fun save(strategy: CommitStrategy) {
        when (strategy) {
            CommitStrategy.APPLY -> prefs.edit().apply()
            CommitStrategy.COMMIT -> prefs.edit().commit()
        }
    }

    fun expose(): SharedPreferences = prefs

    @PublishedApi
    internal fun pushRaw(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    /**
     * Null when nothing is stored under [key] or the stored text does not read as [kclass].
     * Values written through [expose] with another type are read through their text.
     */
    @PublishedApi
    internal fun <T : Any> pullOrNull(key: String, kclass: KClass<T>): T? {
        val raw = try {
            prefs.getString(key, null)
        } catch (e: ClassCastException) {
            prefs.all[key]?.toString()
        } ?: return null
        val type: Class<*> = kclass.javaObjectType
        val value: Any? = when (type) {
            String::class.javaObjectType -> raw
            Boolean::class.javaObjectType -> raw.toBooleanStrictOrNull()
            Int::class.javaObjectType -> raw.toIntOrNull()
            Long::class.javaObjectType -> raw.toLongOrNull()
            Float::class.javaObjectType -> raw.toFloatOrNull()
            else -> throw IllegalArgumentException("Unsupported type: ${type.name}")
        }
        return value?.let { kclass.javaObjectType.cast(it) }
    }

    private companion object {
        const val PREFS_NAME = "ksprefs"
    }
}
