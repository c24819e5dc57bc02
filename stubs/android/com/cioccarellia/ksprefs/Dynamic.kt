// Stand-in for ksprefs (com.cioccarellia:ksprefs, not served by Maven Central): only the members this project calls.
package com.cioccarellia.ksprefs

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

fun KsPrefs.dynamic(key: String, fallback: String): ReadWriteProperty<Any?, String> =
    DynamicPref(this, key, String::class) { fallback }

fun KsPrefs.dynamic(key: String, fallback: Boolean): ReadWriteProperty<Any?, Boolean> =
    DynamicPref(this, key, Boolean::class) { fallback }

fun KsPrefs.dynamic(key: String, fallback: Int): ReadWriteProperty<Any?, Int> =
    DynamicPref(this, key, Int::class) { fallback }

/**
 * The fallback is computed at most once per delegate, on the first read that finds no value, and
 * is not stored.
 */
inline fun <reified T : Any> KsPrefs.dynamic(key: String, noinline fallback: () -> T): ReadWriteProperty<Any?, T> =
    DynamicPref(this, key, T::class, fallback)

/**
 * Reads and writes [key] on every access, so it always shows the stored value.
 */
@PublishedApi
internal class DynamicPref<T : Any>(
    private val prefs: KsPrefs,
    private val key: String,
    private val kclass: KClass<T>,
    fallback: () -> T,
) : ReadWriteProperty<Any?, T> {

    private val fallbackValue by lazy(fallback)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        prefs.pullOrNull(key, kclass) ?: fallbackValue

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        prefs.pushRaw(key, value.toString())
    }
}
