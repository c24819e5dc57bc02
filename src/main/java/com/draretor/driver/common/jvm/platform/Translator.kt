/*
 * Turns a LocalizedString into plain display text; implementations decide how it is resolved.
 */
package com.draretor.driver.common.jvm.platform

interface Translator {
    fun translate(localizedString: LocalizedString): String
}
