/*
 * Speaks text through Android's TextToSpeech. Each utterance is queued behind earlier ones under
 * the caller's id, and localized strings are translated with the context first. If engine setup
 * fails or the default locale is unsupported, tts becomes null and every enqueue does nothing.
 */
package com.draretor.driver

import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.TTS
import java.util.Locale

class AndroidTTS(
    private val context: Context,
) : TTS {

    private var tts: TextToSpeech? = null

    init {
        // The listener reads tts, so it depends on this assignment having completed before the
        // callback runs.
        tts = TextToSpeech(context) {
            if (it == TextToSpeech.SUCCESS) {
                when (tts!!.isLanguageAvailable(Locale.getDefault())) {
                    // Starts the engine's data installer but keeps tts without setting its
                    // language.
                    TextToSpeech.LANG_MISSING_DATA -> {
                        val installTTS = Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)
                        context.startActivity(installTTS)
                    }
                    TextToSpeech.LANG_NOT_SUPPORTED -> tts = null
                    else -> tts!!.language = Locale.getDefault()
                }
            } else tts = null
        }
    }

    override fun enqueue(id: String, text: String) {
        // QUEUE_ADD appends to the queue instead of interrupting the current speech, and id
        // becomes the utterance id.
        tts?.speak(text, TextToSpeech.QUEUE_ADD, null, id)
    }

    override fun enqueue(id: String, text: LocalizedString) {
        tts?.speak(text.translate(context), TextToSpeech.QUEUE_ADD, null, id)
    }
}
