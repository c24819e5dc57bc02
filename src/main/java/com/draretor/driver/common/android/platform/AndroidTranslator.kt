package com.draretor.driver.common.android.platform

import android.content.Context
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.Translator

class AndroidTranslator(private val context: Context) : Translator {
    override
    fun translate(localizedString: LocalizedString): String {
        // Hands the held Context to the string itself so it can resolve its own text.
        return localizedString.translate(context)
    }
}
