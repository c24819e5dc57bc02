@file:JvmName("TranslationKt")

package com.draretor.driver.common.jvm.data.domain.model.config

import java.util.Locale

/**
 * Picks the translation for the exact locale, then one for the same language,
 * and finally the default one.
 */
fun <T : Any> List<Translation<T>>.getFor(locale: Locale): T {
    // Stored locales use "_", so "en_US" matches en-US; throws NoSuchElementException without a
    // DEFAULT entry.
    return firstOrNull { it.locale.replace("_", "-") == locale.toLanguageTag() }?.data
        ?: firstOrNull { it.locale.substringBefore("_") == locale.toLanguageTag().substringBefore("-") }?.data
        ?: first { it.locale == Translation.DEFAULT_LOCALE }.data
}
