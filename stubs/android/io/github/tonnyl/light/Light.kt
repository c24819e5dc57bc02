// Stand-in for Light (io.github.tonnyl:light, not served by Maven Central): only the members this project calls.
package io.github.tonnyl.light

import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import com.google.android.material.snackbar.Snackbar

/**
 * Material snackbars, one background colour per kind of message.
 */
object Light {

    private val SUCCESS = Color.rgb(0x38, 0x8E, 0x3C)
    private val ERROR = Color.rgb(0xD3, 0x2F, 0x2F)
    private val WARNING = Color.rgb(0xF5, 0x7C, 0x00)
    private val INFO = Color.rgb(0x19, 0x76, 0xD2)

    fun success(view: View, text: CharSequence, duration: Int): Snackbar = make(view, text, duration, SUCCESS)

    fun error(view: View, text: CharSequence, duration: Int): Snackbar = make(view, text, duration, ERROR)

    fun warning(view: View, text: CharSequence, duration: Int): Snackbar = make(view, text, duration, WARNING)

    fun info(view: View, text: CharSequence, duration: Int): Snackbar = make(view, text, duration, INFO)

    private fun make(view: View, text: CharSequence, duration: Int, @ColorInt background: Int): Snackbar =
        Snackbar.make(view, text, duration)
            .setBackgroundTint(background)
            .setTextColor(Color.WHITE)
            .setActionTextColor(Color.WHITE)
}
